/*
 * Per-file download callbacks: progress as bytes received out of a total, then status changes.
 */
package com.dorvatec.downloadlib.listener;

import com.dorvatec.downloadlib.status.DownloadStatus;

/**
 * Hears one file's download from FileDownloader: bytes so far and the final status.
 */
public interface DownloadListener {
    void onProgress(long progress, long total);

    void onStatusChanged(DownloadStatus status);
}
