/*
 * Runnable that hides the web activity's refresh bar through the bridge. INVISIBLE keeps the bar's
 * layout space, unlike GONE.
 */
package com.rentelix.home.homepage;

import android.view.View;

class HideRefreshRunnable implements Runnable {

    final WebHomepageActivity.JavascriptBridge bridge;

    HideRefreshRunnable(WebHomepageActivity.JavascriptBridge b) {
        this.bridge = b;
    }

    @Override
    public void run() {
        bridge.activity.llRefresh.setVisibility(View.INVISIBLE);
    }
}
