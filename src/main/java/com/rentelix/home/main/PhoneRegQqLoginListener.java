/*
 * Receives the outcome of a QQ login for the phone registration screen. On completion it passes
 * the response text, together with the login type given at construction, to handleQqUserInfo. On
 * cancel or error it closes the loading dialog and shows a matching toast.
 */
package com.rentelix.home.main;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.rentelix.home.defineview.LoadingDialog;

/**
 * QQ登陆回调对象
 */
class PhoneRegQqLoginListener implements IUiListener {
    final PhoneRegActivity activity;
    private final String loginType;

    PhoneRegQqLoginListener(PhoneRegActivity activity, String loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void onComplete(Object response) {
        activity.handleQqUserInfo(response.toString(), loginType);
    }

    @Override
    public void onCancel() {
        LoadingDialog.dismiss(activity.context);
        Toast.makeText(activity.context, "QQ登录取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        LoadingDialog.dismiss(activity.context);
        Toast.makeText(activity.context, "QQ登录失败", Toast.LENGTH_SHORT).show();
    }
}
