/*
 * Login callback: on showError 1 it passes the raw response text to the activity's
 * checkPhoneBound. Otherwise it dismisses the loading dialog, which stays up on success.
 */
package com.rentelix.home.main;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 请求回调,成功后检查手机绑定
 */
class LoginCodeListener implements VolleyEventListener {

    final LoginActivity activity;

    LoginCodeListener(LoginActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        if (showError == 1) {
            this.activity.checkPhoneBound(response);
        } else {
            LoadingDialog.dismiss(this.activity.context);
        }
    }
}
