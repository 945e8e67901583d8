package com.rentelix.home.z.qr_codescan;

import android.view.SurfaceHolder;

/**
 * Opens the camera once the preview surface exists and closes it when the surface goes away.
 */
class CaptureSurfaceCallback implements SurfaceHolder.Callback {
    final MipcaActivityCapture activity;

    CaptureSurfaceCallback(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!activity.hasSurface) {
            activity.hasSurface = true;
            activity.openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.hasSurface = false;
        activity.closeCamera();
    }
}
