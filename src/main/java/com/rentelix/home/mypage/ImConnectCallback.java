/*
 * Handles the RongIMClient connection result for the personal page.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.base.MyApp;

import io.rong.imlib.RongIMClient;

class ImConnectCallback implements RongIMClient.ConnectCallback {
    final MyPageActivity owner;

    ImConnectCallback(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String userId) {
        // On success, the chat start is posted through owner.handler rather than run inside the
        // callback.
        owner.handler.post(new StartCustomerServiceRunnable(this));
    }

    @Override
    public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
        // On failure, a toast is shown and nothing is retried.
        MyApp.showToast("连接失败，请稍后再试");
    }
}
