/*
 * Bridges the QQ SDK login result to the login screen. On success it forwards the response text
 * and the login source given at construction to sendQqLogin. Cancel and error both dismiss the
 * loading dialog and show their own toast.
 */
package com.rentelix.home.main;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.rentelix.home.defineview.LoadingDialog;

class LoginQqListener implements IUiListener {

    final LoginActivity activity;

    /**
     * Kept from construction and passed on unchanged alongside the SDK response.
     */
    private final String loginSource;

    LoginQqListener(LoginActivity activityiL, String loginSourceStr) {
        this.activity = activityiL;
        this.loginSource = loginSourceStr;
    }

    @Override
    public void onComplete(Object response) {
        this.activity.sendQqLogin(response.toString(), this.loginSource);
    }

    @Override
    public void onCancel() {
        LoadingDialog.dismiss(this.activity.context);
        Toast.makeText(this.activity.context, "QQ登录取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError e) {
        LoadingDialog.dismiss(this.activity.context);
        Toast.makeText(this.activity.context, "QQ登录失败", Toast.LENGTH_SHORT).show();
    }
}
