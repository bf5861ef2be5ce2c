/*
 * Shows a live camera preview on a SurfaceView and hands captured photos to a callback as bitmaps.
 * The surface callbacks drive the camera's lifecycle: surfaceCreated attaches the preview, picks a
 * focus mode and records whether the front-camera path was taken. surfaceChanged then sets the
 * display orientation and starts the preview, and surfaceDestroyed stops and releases the camera.
 * takePicture requests a JPEG, and onPictureTaken decodes it through decodeRotated.
 */
package com.zaltefen.trumpet.AugmentedReality.Camera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

import common.AppConstants;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {

    public SurfaceHolder holder;
    /**
     * The view owns this camera once constructed: surfaceDestroyed releases it and sets the field
     * to null.
     */
    public Camera camera;
    public Context context;
    public AppConstants callback;
    public ProgressDialog progressDialog;

    public CameraView(Context context, Camera camera) {
        super(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Capturing... Please wait");

        holder = getHolder();
        holder.addCallback(this);

        this.camera = camera;
        this.context = context;
    }

    /**
     * Picks the first supported mode in the order continuous picture, auto, fixed, so a device
     * offering only auto and fixed gets auto. If none of the three is listed it returns an empty
     * string, which surfaceCreated still passes to setFocusMode.
     */
    public final String chooseFocusMode(Camera.Parameters params) {
        List<String> modes = params.getSupportedFocusModes();

        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }

        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }

        if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            return Camera.Parameters.FOCUS_MODE_FIXED;
        }

        return "";
    }

    /**
     * Set by surfaceCreated and read by decodeRotated to decide whether to mirror and rotate.
     */
    public boolean frontCamera;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public CameraView setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return this;
    }

    /**
     * On the back-camera path the matrix stays identity, so the bitmap keeps its decoded
     * orientation.
     */
    public final Bitmap decodeRotated(byte[] input) {
        Bitmap source = BitmapFactory.decodeByteArray(input, 0, input.length);

        Matrix rotationMatrix = new Matrix();
        if (isFrontCamera()) {
            // Mirror horizontally, then rotate for the front-facing sensor
            Matrix scaleConverter = new Matrix();
            scaleConverter.setValues(new float[] {-1, 0, 0, 0, 1, 0, 0, 0, 1});
            rotationMatrix.postConcat(scaleConverter);
            // preRotate puts the rotation ahead of the mirror in the matrix, so each point is
            // rotated 270 degrees first and then flipped across the vertical axis.
            rotationMatrix.preRotate(270f);
        }

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotationMatrix, false);
    }

    /**
     * The photo arrives later in onPictureTaken, which delivers it only if this callback field is
     * non-null at that time.
     */
    public void takePicture(AppConstants callback) {
        camera.takePicture(null, null, this);
        this.callback = callback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null && callback != null) {
            Bitmap bitmap = decodeRotated(data);
            callback.onCaptured(bitmap);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Maps display rotation to preview orientation: 0 gives 90, 90 gives 0, 180 gives 270 and
        // 270 gives 180. The orientation is set before startPreview runs.
        if (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_0) {
            camera.setDisplayOrientation(90);
        } else if (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
            camera.setDisplayOrientation(0);
        } else if (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_180) {
            camera.setDisplayOrientation(270);
        } else if (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            camera.setDisplayOrientation(180);
        }
        camera.startPreview();
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            PackageManager pm = context.getPackageManager();

            // The back-camera feature is checked first, so the front branch runs only on devices
            // reporting no back camera. With neither feature the preview is never attached.
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                camera.setPreviewDisplay(holder);

                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(chooseFocusMode(params));
                camera.setParameters(params);

                setFrontCamera(false);
            } else if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                camera.setPreviewDisplay(holder);

                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(chooseFocusMode(params));
                camera.setParameters(params);
                setFrontCamera(true);
            }
        } catch (IOException e) {
            // Preview could not be attached; the surface is left without a preview
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this the camera field is null, so takePicture and surfaceChanged cannot be used on
        // this instance until a camera is assigned again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
