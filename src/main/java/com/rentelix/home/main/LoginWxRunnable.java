/*
 * Builds a WeChat authorization request and sends it through the login activity's wxApi.
 */
package com.rentelix.home.main;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录：向微信发送授权请求，授权结果由WXEntryActivity处理
 */
class LoginWxRunnable implements Runnable {

    final LoginActivity activity;

    LoginWxRunnable(LoginActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void run() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "1111111111111111";
        // wxApi must already be set up on the activity before this runs. The reply does not come
        // back here.
        this.activity.wxApi.sendReq(req);
    }
}
