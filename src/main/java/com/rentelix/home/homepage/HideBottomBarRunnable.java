/*
 * Runnable that hides the web activity's bottom bar with GONE when run. It reaches the activity
 * through the JavascriptBridge's activity field.
 */
package com.rentelix.home.homepage;

import android.view.View;

class HideBottomBarRunnable implements Runnable {

    final WebHomepageActivity.JavascriptBridge bridge;

    HideBottomBarRunnable(WebHomepageActivity.JavascriptBridge b) {
        this.bridge = b;
    }

    @Override
    public void run() {
        bridge.activity.llbottom.setVisibility(View.GONE);
    }
}
