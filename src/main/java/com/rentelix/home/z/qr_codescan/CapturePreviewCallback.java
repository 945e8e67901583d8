package com.rentelix.home.z.qr_codescan;

import android.hardware.Camera;

/**
 * Hands one preview frame to the scanner; the scanner asks for the next frame itself.
 */
class CapturePreviewCallback implements Camera.PreviewCallback {
    final MipcaActivityCapture activity;

    CapturePreviewCallback(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        activity.decodeFrame(data);
    }
}
