/*
 * Starts a download for every entity in the intent at once and broadcasts running totals as each
 * one reports. onHandleIntent resets the counters, reports entities without a file as failures
 * straight away and creates each missing target file. It hands the rest to FileDownloader without
 * waiting. The listener callbacks then raise downloadedCount or failedCount and call sendStatus,
 * which derives the percentage from those counters.
 */
package com.dorvatec.downloadlib;

import android.app.IntentService;
import android.content.Intent;

import com.dorvatec.downloadlib.pojo.DownloadEntity;

import app.download.FileDownloader;
import com.dorvatec.downloadlib.listener.DownloadListener;
import com.dorvatec.downloadlib.status.DownloadStatus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.List;

public class DownloadService extends IntentService {

    public List<DownloadEntity> entities;

    /**
     * Reset at the start of each intent and only ever raised, by the failure branch and by the
     * listener callbacks.
     */
    public int downloadedCount = 0;
    public int failedCount = 0;

    public int progress = 0;

    public DownloadService() {
        super("Download Service");
    }

    public final void sendStatus(String url, DownloadStatus status, int position, String libId) {
        // Rounded up, so with 3 entities and one counted the value is ceil(33.3) = 34; it reaches
        // 100 only when every entity has been counted.
        progress = (int) Math.ceil((double) (downloadedCount + failedCount) / entities.size() * 100);
        // The action is fixed, so a receiver gets updates for every library and has to tell them
        // apart by the libId extra.
        Intent intent = new Intent("download_notification");
        intent.putExtra("downloded", downloadedCount);
        intent.putExtra("failed", failedCount);
        intent.putExtra("progress", progress);
        intent.putExtra("url", url);
        intent.putExtra("position", position);
        intent.putExtra("status", status);
        intent.putExtra("libId", libId);
        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        entities = intent.getParcelableArrayListExtra("entities");
        downloadedCount = 0;
        failedCount = 0;
        for (int i = 0; i < entities.size(); i++) {
            DownloadEntity entity = entities.get(i);
            if (entity == null || entity.getFile() == null) {
                // A missing entity, or one without a file, counts as a failure at once and is not
                // downloaded; a missing one reports its index as its position.
                failedCount = failedCount + 1;
                sendStatus(entity == null ? null : entity.getUrl(), DownloadStatus.FAILURE,
                        entity == null ? i : entity.getPosition(), entity == null ? null : entity.getLibId());
                continue;
            }

            // An empty file is created before the download; if creation fails, the stack trace is
            // printed and the download still starts.
            if (!entity.getFile().exists()) {
                try {
                    entity.getFile().createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            DownloadListener listener = new DownloadListener() {
                @Override
                public void onProgress(long progress, long speed) {

                }

                @Override
                public void onStatusChanged(DownloadStatus status) {
                    // Statuses other than SUCCESS and FAILURE change neither counter but are still
                    // broadcast.
                    switch (status) {
                        case SUCCESS:
                            downloadedCount = downloadedCount + 1;
                            break;
                        case FAILURE:
                            // A failed download deletes the file at its target path.
                            entity.getFile().delete();
                            failedCount = failedCount + 1;
                            break;
                    }
                    sendStatus(entity.getUrl(), status, entity.getPosition(), entity.getLibId());
                }
            };

            FileDownloader downloader = new FileDownloader();
            // The loop does not wait here, so every download has been started by the time
            // onHandleIntent returns.
            downloader.download(entity.getUrl(), entity.getFile().getAbsolutePath(), listener);
        }
    }
}
