/*
 * Takes a list of download entities from an intent and downloads them one at a time, sending a
 * small local broadcast after each. onHandleIntent queues the entities and starts DownloadTask.
 * processNext handles the queue head, and finishTask removes it, broadcasts and moves to the next.
 * A real download resumes the chain from its listener callback, so only one entity is in work at a
 * time.
 */
package com.dorvatec.downloadlib;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

import com.dorvatec.downloadlib.pojo.DownloadEntity;

import app.download.FileDownloader;
import com.dorvatec.downloadlib.listener.DownloadListener;
import com.dorvatec.downloadlib.status.DownloadStatus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ConcurrentDownloadService2 extends IntentService {
    public int counter = 0;

    public ExecutorService executor = Executors.newFixedThreadPool(5);

    public CompletionService<Object> completionService = new ExecutorCompletionService<>(executor);

    public List<DownloadEntity> entities;

    public DownloadTask downloadTask;


    /**
     * Assigned in the constructor, so it refers to the most recently created service.
     */
    public static ConcurrentDownloadService2 instance;


    public ConcurrentDownloadService2() {
        super("Download Service");
        instance = this;
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // The entities arrive as a parcelable list under the "entities" extra, and their order
        // becomes the download order.
        entities = intent.getParcelableArrayListExtra("entities");
        Queue<DownloadEntity> queue = new ArrayDeque<>();
        for (DownloadEntity entity : entities)
            queue.add(entity);
        downloadTask = new DownloadTask(queue);
        downloadTask.execute();

    }


    // Downloads the queued entities one after another.
    public class DownloadTask extends AsyncTask<Void, Void, Void> {

        public Queue<DownloadEntity> pending;
        public boolean flag = false;

        public Queue<DownloadEntity> completed = new ArrayDeque<>();

        public int total = 0;

        public String title = "";

        /**
         * total stays at the starting queue size and is the divisor for every progress value.
         */
        public DownloadTask(Queue<DownloadEntity> queue) {
            this.pending = queue;
            total = pending.size();
        }


        /**
         * Sent after the head is polled, so with 5 entities the second call finds 3 pending and
         * reports progress 40. The action is "download" followed by the entity's libId, so only
         * receivers registered for that libId get it.
         */
        public final void sendUpdate(int id, DownloadEntity entity, DownloadStatus status) {
            Intent intent;
            double percent = (double) (total - pending.size()) / total * 100;

            int progress = (int) percent;

            intent = new Intent("download" + entity.getLibId());
            intent.putExtra("progress", progress);
            intent.putExtra("status", status);
            intent.putExtra("position", id);
            intent.putExtra("libId", entity.getLibId());

            LocalBroadcastManager.getInstance(ConcurrentDownloadService2.this).sendBroadcast(intent);
        }

        public final void processNext() {
            // element() leaves the head queued for finishTask to poll, and it throws if the queue
            // is empty, so callers check that first.
            DownloadEntity entity = pending.element();
            if (entity != null && entity.getFile() != null) {
                // An existing file is reported as a success at once, without downloading.
                if (entity.getFile().exists()) {
                    entity.setDownloaded(true);
                    finishTask(entity.getPosition(), entity, DownloadStatus.SUCCESS);
                } else {
                    entity.setDownloaded(false);
                    DownloadListener listener = new DownloadListener() {
                        @Override
                        public void onProgress(long progress, long speed) {

                        }

                        @Override
                        public void onStatusChanged(DownloadStatus status) {
                            // The next entity is started from here, only once this download
                            // reports a status.
                            finishTask(entity.getPosition(), entity, status);
                        }
                    };
                    FileDownloader downloader = new FileDownloader();
                    Future<?> response = downloader.download(entity.getUrl(), entity.getFile().getAbsolutePath(), listener);
                    // Kept on the entity so the download can be cancelled through it.
                    entity.setFuture(response);

                    return;
                }
            } else {
                entity.setDownloaded(false);
                finishTask(entity.getPosition(), entity, DownloadStatus.FAILURE);
            }
        }


        /**
         * Removes the finished head before broadcasting and moving on; a cancelled task or an
         * empty queue ends the chain.
         */
        public final void finishTask(int position, DownloadEntity entity, DownloadStatus status) {
            pending.poll();
            sendUpdate(position, entity, status);
            if (!isCancelled() && !pending.isEmpty()) {
                processNext();
            }
        }


        /**
         * Starts only the first entity; the rest follow through finishTask after this method
         * returns.
         */
        @Override
        public Void doInBackground(Void... voids) {
            if (!pending.isEmpty())
                processNext();
            return null;
        }
    }


}
