/*
 * Runnable that makes the web activity's refresh bar visible again through the bridge, undoing
 * HideRefreshRunnable's INVISIBLE state.
 */
package com.rentelix.home.homepage;

import android.view.View;

class ShowRefreshRunnable implements Runnable {

    final WebHomepageActivity.JavascriptBridge bridge;

    ShowRefreshRunnable(WebHomepageActivity.JavascriptBridge b) {
        this.bridge = b;
    }

    @Override
    public void run() {
        bridge.activity.llRefresh.setVisibility(View.VISIBLE);
    }
}
