/*
 * Opens the customer service chat through RongIM. It reaches the personal page's context through
 * the connect callback that posted this runnable.
 */
package com.rentelix.home.mypage;

import io.rong.imkit.RongIM;

class StartCustomerServiceRunnable implements Runnable {
    final ImConnectCallback owner;

    StartCustomerServiceRunnable(ImConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RongIM.getInstance().startCustomerServiceChat(owner.owner.context,
            "KEFU_ID_PLACEHOLDER", "在线客服");
    }
}
