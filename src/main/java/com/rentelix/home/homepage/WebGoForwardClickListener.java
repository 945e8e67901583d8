/*
 * Moves contentWebView forward one page on click when the view exists and canGoForward is true;
 * otherwise the tap does nothing.
 */
package com.rentelix.home.homepage;

import android.view.View;

class WebGoForwardClickListener implements View.OnClickListener {

    final WebHomepageActivity activity;

    WebGoForwardClickListener(WebHomepageActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (null != WebHomepageActivity.contentWebView && WebHomepageActivity.contentWebView.canGoForward()) {
            WebHomepageActivity.contentWebView.goForward();//向前进的方向页面
        }
    }
}
