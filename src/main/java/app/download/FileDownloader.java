package app.download;

import java.io.File;

import g9.DownloadListener;

import h9.DownloadStatus;

import n8.d_2;

import o8.a_2;
import o8.e_2;
import o8.f_2;
import o8.g_2;

public class FileDownloader {

    public d_2<File> download(String url, String dirPath, final DownloadListener listener) {
        // Only spaces are encoded; every other character passes through unchanged.
        url = url.replaceAll(" ", "%20");
        System.out.println(url);
        f_2 request = new e_2(url);
        request.w(90000);
        return a_2.q().o(request, dirPath, new a_2.j_2() {
            @Override
            public void c(g_2 response, long downloaded, long total) {
                super.c(response, downloaded, total);
                // The listener sees raw byte counts, not a percentage.
                listener.onProgress(downloaded, total);
            }

            @Override
            public void b(Exception e, g_2 response, File file) {
                // Any non-null exception reports FAILURE; the downloaded file itself is not passed
                // to the listener.
                if (e != null) {
                    e.printStackTrace();
                    listener.onComplete(DownloadStatus.FAILURE);
                } else {
                    listener.onComplete(DownloadStatus.SUCCESS);
                }
            }
        });
    }
}
