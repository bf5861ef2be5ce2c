/*
 * Writes the first bitmap passed to execute in doInBackground, and reports the outcome to the
 * callback on the main thread in onPostExecute.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import callbacks.CaptureCallback;

/**
 * Saves a bitmap as a PNG in the app's Pictures folder and hands its path to the callback, or
 * null when it could not be saved.
 */
public class ImageSaveTask extends AsyncTask<Bitmap, Void, String> {

    private final Context context;
    private final CaptureCallback callback;

    public ImageSaveTask(Context context, CaptureCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // The current time in milliseconds gives each capture its own name, e.g.
        // screenshot<millis>.png.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot" + System.currentTimeMillis() + ".png");
        // Try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the compressor ignores the quality value 100.
            bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        callback.onResult(path);
    }
}
