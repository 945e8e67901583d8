/*
 * Handles the send-captcha response. On showError 1 it shows a success toast; on any other value
 * it stops the countdown started by the send-code click and returns the button to its normal
 * state.
 */
package com.rentelix.home.main;

import android.widget.Toast;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 验证码发送回调
 */
class ForgetPwdSendCodeListener implements VolleyEventListener {

    final ForgetPwdActivity activity;

    ForgetPwdSendCodeListener(ForgetPwdActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        if (showError == 1) {
            Toast.makeText(this.activity.context, "发送验证码成功", Toast.LENGTH_SHORT).show();
        } else if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.cancel();
            this.activity.loadingDialog.restoreButton(this.activity.context, this.activity.sendCodeButton);
        }
    }
}
