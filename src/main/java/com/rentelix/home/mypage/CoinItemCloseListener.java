/*
 * Click handler that finishes the CoinItemActivity it holds, returning to the previous screen.
 */
package com.rentelix.home.mypage;

import android.view.View;

class CoinItemCloseListener implements View.OnClickListener {
    final CoinItemActivity activity;

    CoinItemCloseListener(CoinItemActivity activity) {
        this.activity = activity;
    }

    //	返回
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
