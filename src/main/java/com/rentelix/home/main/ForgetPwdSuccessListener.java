/*
 * Completes password recovery. On showError 1 it confirms with a toast, opens the login screen and
 * finishes the recovery screen; any other value leaves the screen unchanged.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.widget.Toast;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 密码重置成功回调
 */
class ForgetPwdSuccessListener implements VolleyEventListener {

    final ForgetPwdActivity activity;

    ForgetPwdSuccessListener(ForgetPwdActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        if (showError == 1) {
            Toast.makeText(this.activity.context, "找回密码成功,请妥善保管", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this.activity.context, LoginActivity.class);
            this.activity.startActivity(intent);
            // Finishing after startActivity takes the recovery screen off the back stack, so back
            // from login does not return to it.
            this.activity.finish();
        }
    }
}
