/*
 * Login callback: on showError 1 it calls the activity's requestUserInfo without passing the
 * response on. Otherwise it dismisses the loading dialog, which stays up on success.
 */
package com.rentelix.home.main;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 请求回调,成功后获取用户信息
 */
class LoginStepTwoListener implements VolleyEventListener {

    final LoginActivity activity;

    LoginStepTwoListener(LoginActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        if (showError == 1) {
            this.activity.requestUserInfo();
        } else {
            LoadingDialog.dismiss(this.activity.context);
        }
    }
}
