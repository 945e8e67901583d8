/*
 * Click handler that reloads the page in the static contentWebView, doing nothing while that view
 * is null.
 */
package com.rentelix.home.homepage;

import android.view.View;

class WebViewRefreshClickListener implements View.OnClickListener {

    final WebHomepageActivity activity;

    WebViewRefreshClickListener(WebHomepageActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if (WebHomepageActivity.contentWebView != null) {
            WebHomepageActivity.contentWebView.reload();
        }
    }
}
