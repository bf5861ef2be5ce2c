/*
 * Callbacks for a whole download batch; the extra onProgress and onCancel are optional through
 * default methods.
 */
package app.download;

import com.dorvatec.downloadlib.status.DownloadStatus;

import java.util.HashMap;

/**
 * Hears a DownloadManager's batch: each file's progress and, at the end, every position's status.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(DownloadStatus status, int position, int progress, String id);

    void onError(int errorCode, String errorMessage);

    void onFinished(HashMap<Integer, DownloadStatus> statuses, DownloadManager manager);

    /**
     * Batch-level progress by id; the default does nothing, so implementers may ignore it.
     */
    default void onProgress(int progress, String id) {
    }

    default void onCancel() {
    }
}
