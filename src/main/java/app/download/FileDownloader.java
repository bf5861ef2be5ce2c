/*
 * Starts one asynchronous HTTP GET through AndroidAsync's shared client, saves the response body
 * to the given path, and relays byte progress and a final success or failure status to a
 * DownloadListener. The returned Future yields the saved file and can be used to wait for or
 * cancel the transfer.
 */
package app.download;

import java.io.File;

import com.dorvatec.downloadlib.listener.DownloadListener;

import com.dorvatec.downloadlib.status.DownloadStatus;

import com.koushikdutta.async.future.Future;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;

public class FileDownloader {

    public Future<File> download(String url, String dirPath, final DownloadListener listener) {
        // Only spaces are percent-encoded; replaceAll treats the single space as a regex matching
        // itself, so a b.zip becomes a%20b.zip.
        url = url.replaceAll(" ", "%20");
        System.out.println(url);
        AsyncHttpRequest request = new AsyncHttpGet(url);
        // The timeout is in milliseconds, so 90 seconds.
        request.setTimeout(90000);
        // The listener is called in both callbacks, so it must not be null.
        return AsyncHttpClient.getDefaultInstance().executeFile(request, dirPath, new AsyncHttpClient.FileCallback() {
            @Override
            public void onProgress(AsyncHttpResponse response, long downloaded, long total) {
                super.onProgress(response, downloaded, total);
                listener.onProgress(downloaded, total);
            }

            @Override
            public void onCompleted(Exception e, AsyncHttpResponse response, File file) {
                // Any error reports FAILURE; the exception itself is only printed and never
                // reaches the listener.
                if (e != null) {
                    e.printStackTrace();
                    listener.onStatusChanged(DownloadStatus.FAILURE);
                } else {
                    listener.onStatusChanged(DownloadStatus.SUCCESS);
                }
            }
        });
    }
}
