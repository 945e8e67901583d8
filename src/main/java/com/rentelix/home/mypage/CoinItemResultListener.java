/*
 * Network callback that hands the response content to CoinItemActivity.parseTotalCoin only when
 * state is 1. Other states leave the activity untouched and show nothing.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class CoinItemResultListener implements VolleyEventListener {
    final CoinItemActivity activity;

    CoinItemResultListener(CoinItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String tag, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1) {
            activity.parseTotalCoin(content);
        }
    }
}
