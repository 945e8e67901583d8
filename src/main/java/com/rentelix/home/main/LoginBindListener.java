/*
 * Login callback: on showError 1 it hands the raw response text to the activity's handleUserInfo.
 * Otherwise it dismisses the loading dialog, which stays up on success.
 */
package com.rentelix.home.main;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 请求回调,成功后处理用户信息
 */
class LoginBindListener implements VolleyEventListener {

    final LoginActivity activity;

    LoginBindListener(LoginActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        if (showError == 1) {
            this.activity.handleUserInfo(response);
        } else {
            LoadingDialog.dismiss(this.activity.context);
        }
    }
}
