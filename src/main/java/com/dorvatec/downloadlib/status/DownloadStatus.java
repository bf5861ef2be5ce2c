/*
 * Two-valued result that download broadcasts carry for each file.
 */
package com.dorvatec.downloadlib.status;

/**
 * Outcome of one file's download, sent as the "status" extra of the download broadcasts.
 */
public enum DownloadStatus {
    SUCCESS,
    FAILURE
}
