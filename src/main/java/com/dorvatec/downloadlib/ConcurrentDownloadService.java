/*
 * Receives a list of download entities through an intent and downloads them strictly one at a time
 * on an AsyncTask, sending a local broadcast after each one. onHandleIntent copies the entities
 * into a queue and starts DownloadTask. processNext looks at the queue head and either reports it
 * at once or starts a FileDownloader call. finishTask then removes the head, broadcasts and calls
 * processNext again, so a file already on disk finishes synchronously while a real download
 * continues the chain from its listener callback. cancelAll cancels running futures and marks the
 * task cancelled so the chain stops.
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

public class ConcurrentDownloadService extends IntentService {
    public int counter = 0;

    public ExecutorService executor = Executors.newFixedThreadPool(1);

    public CompletionService<Object> completionService = new ExecutorCompletionService<>(executor);

    public List<DownloadEntity> entities;

    public boolean showProgress;

    public DownloadTask downloadTask;


    /**
     * Set by the constructor, so it holds the most recently created service and lets its methods
     * be reached through the class.
     */
    public static ConcurrentDownloadService instance;


    public ConcurrentDownloadService() {
        super("Download Service");
        instance = this;
    }


    /**
     * Cancels the future of every entity still running, then the task itself; the entities list
     * must already have been set by onHandleIntent, because the loop reads it directly.
     */
    public void cancelAll() {
        for (DownloadEntity entity : entities)
            if (entity.getFuture() != null && !entity.getFuture().isDone() && !entity.getFuture().isCancelled()) {
                entity.getFuture().cancel(true);
            }

        // Null until the first intent has been handled.
        if (downloadTask != null)
            downloadTask.cancelAll();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Both values come from the starting intent; showProgress defaults to false and decides
        // which broadcast action sendUpdate uses.
        entities = intent.getParcelableArrayListExtra("entities");
        showProgress = intent.getBooleanExtra("isProgressRequired", false);
        Queue<DownloadEntity> queue = new ArrayDeque<>();
        for (DownloadEntity entity : entities)
            queue.add(entity);
        // The constructor fixes total from the queue size here, before any entity is removed.
        downloadTask = new DownloadTask(queue);
        downloadTask.execute();

    }


    // Downloads the queued entities one after another.
    public class DownloadTask extends AsyncTask<Void, Void, Void> {

        /**
         * The head of this queue is the entity in progress; it is removed only when that entity
         * finishes.
         */
        public Queue<DownloadEntity> pending;
        public boolean flag = false;

        public Queue<DownloadEntity> completed = new ArrayDeque<>();

        public int total = 0;

        public String title = "";

        public DownloadTask(Queue<DownloadEntity> queue) {
            this.pending = queue;
            total = pending.size();
        }


        /**
         * Only entities still queued are touched; cancel(true) also makes isCancelled() return
         * true, which stops finishTask from starting the next entity.
         */
        public void cancelAll() {
            for (DownloadEntity entity : pending) {
                if (entity.getFuture() != null && !entity.getFuture().isDone()) {
                    entity.getFuture().cancel(true);
                }
            }
            cancel(true);
        }

        /**
         * Progress counts the entity that just finished, because finishTask polls before calling
         * this. With a total of 4, the first call sees 3 pending, so downloaded is 1 and progress
         * is 25. The action name ends in the entity's libId, so a receiver only hears the entities
         * of its own library.
         */
        public final void sendUpdate(int id, DownloadEntity entity, DownloadStatus status) {
            Intent intent;
            if (showProgress) {
                int progress = 0;
                double percent = (double) (total - pending.size()) / total * 100;
                System.out.println(percent + "----------------------");
                progress = (int) percent;

                // Used when the caller asked for progress; the other branch adds a failed extra of
                // 0 and uses a different action prefix.
                intent = new Intent("download_update_notification" + entity.getLibId());
                intent.putExtra("downloded", total - pending.size());
                intent.putExtra("progress", progress);
                intent.putExtra("url", entity.getUrl());
                intent.putExtra("status", status);
                intent.putExtra("position", id);
                intent.putExtra("libId", entity.getLibId());
            } else {
                double percent = (double) (total - pending.size()) / total * 100;
                System.out.println(percent + "----------------------");
                int progress = (int) percent;
                intent = new Intent("download_notification" + entity.getLibId());
                intent.putExtra("downloded", total - pending.size());
                intent.putExtra("failed", 0);
                intent.putExtra("progress", progress);
                intent.putExtra("url", entity.getUrl());
                intent.putExtra("status", status);
                intent.putExtra("position", id);
                intent.putExtra("libId", entity.getLibId());
            }

            LocalBroadcastManager.getInstance(ConcurrentDownloadService.this).sendBroadcast(intent);
        }

        public final void processNext() {
            // The head stays queued until finishTask polls it. element() throws on an empty queue,
            // so callers check that the queue is not empty first.
            DownloadEntity entity = pending.element();
            // A file already on disk counts as a success without any network call, and finishTask
            // moves straight on, so a run of existing files recurses one level per file.
            if (entity != null && entity.getFile() != null) {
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
                            // The next entity starts only after this one reports a status.
                            finishTask(entity.getPosition(), entity, status);
                        }
                    };
                    FileDownloader downloader = new FileDownloader();
                    Future<?> response = downloader.download(entity.getUrl(), entity.getFile().getAbsolutePath(), listener);
                    // Stored on the entity so cancelAll can cancel this download.
                    entity.setFuture(response);

                    // Returns without finishing the entity; the listener finishes it later.
                    return;
                }
            } else {
                entity.setDownloaded(false);
                finishTask(entity.getPosition(), entity, DownloadStatus.FAILURE);
            }
        }


        /**
         * Polls the head first so sendUpdate counts this entity and processNext sees the next one;
         * the isCancelled and empty checks are what end the chain.
         */
        public final void finishTask(int position, DownloadEntity entity, DownloadStatus status) {
            pending.poll();
            sendUpdate(position, entity, status);
            if (!isCancelled() && !pending.isEmpty()) {
                processNext();
            }
        }


        /**
         * Starts only the first entity and then returns; the downloads started from here keep
         * driving the queue through their listeners.
         */
        @Override
        public Void doInBackground(Void... voids) {
            if (!pending.isEmpty())
                processNext();
            return null;
        }
    }


}
