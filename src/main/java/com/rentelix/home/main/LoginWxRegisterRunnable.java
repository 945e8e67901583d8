/*
 * Creates the WeChat API client with the login screen's context, stores it in the activity's wxApi
 * and registers the app id with it.
 */
package com.rentelix.home.main;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册
 */
class LoginWxRegisterRunnable implements Runnable {

    final LoginActivity activity;

    LoginWxRegisterRunnable(LoginActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void run() {
        this.activity.wxApi = WXAPIFactory.createWXAPI(activity.context, "YOUR_WECHAT_APP_ID");
        this.activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
