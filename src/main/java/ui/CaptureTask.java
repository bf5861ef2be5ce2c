/*
 * Runs the merge off the main thread in doInBackground and passes the bitmap, or null, to the
 * callback in onPostExecute on the main thread.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;

import callbacks.CaptureCallback;

/**
 * Merges a camera picture and a rendered frame into one bitmap of the rendered frame's size: the
 * camera picture stretched underneath, the render on top. The callback gets null when it fails.
 */
public class CaptureTask extends AsyncTask<Void, Void, Bitmap> {

    private final Bitmap cameraBitmap;
    private final Bitmap renderBitmap;
    private final CaptureCallback callback;

    public CaptureTask(Context context, Bitmap cameraBitmap, Bitmap renderBitmap, CaptureCallback callback) {
        this.cameraBitmap = cameraBitmap;
        this.renderBitmap = renderBitmap;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            Bitmap merged = Bitmap.createBitmap(renderBitmap.getWidth(), renderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(merged);
            // A null source rect takes the whole camera bitmap and scales it to the full canvas
            // without keeping its aspect ratio, e.g. 4000x3000 into 1080x1920.
            canvas.drawBitmap(cameraBitmap, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
            // Drawn second and unscaled at the origin, so it covers the camera picture except
            // where its pixels are transparent.
            canvas.drawBitmap(renderBitmap, 0, 0, null);
            return merged;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap merged) {
        callback.onResult(merged);
    }
}
