package com.rentelix.home.z.qr_codescan;

import android.view.View;

/**
 * Back button: leaves the scanner without a result, so the caller gets RESULT_CANCELED.
 */
class CaptureCloseListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    CaptureCloseListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
