/*
 * Runnable that makes the web activity's bottom bar visible again through the bridge; it reverses
 * HideBottomBarRunnable.
 */
package com.rentelix.home.homepage;

import android.view.View;

class ShowBottomBarRunnable implements Runnable {

    final WebHomepageActivity.JavascriptBridge bridge;

    ShowBottomBarRunnable(WebHomepageActivity.JavascriptBridge b) {
        this.bridge = b;
    }

    @Override
    public void run() {
        bridge.activity.llbottom.setVisibility(View.VISIBLE);
    }
}
