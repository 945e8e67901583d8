/*
 * Click handler that launches MipcaActivityCapture with FLAG_ACTIVITY_CLEAR_TOP and request code
 * 1. The scan result therefore comes back to CouponActivity under that code.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.z.qr_codescan.MipcaActivityCapture;

class CouponScanListener implements View.OnClickListener {
    final CouponActivity activity;

    CouponScanListener(CouponActivity activity) {
        this.activity = activity;
    }

    //	启动二维码扫描
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 1);
    }
}
