/*
 * Reloads the current page of the static contentWebView on click, and skips the reload while that
 * view is null.
 */
package com.rentelix.home.homepage;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {

    final WebHomepageActivity activity;

    WebReloadClickListener(WebHomepageActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (WebHomepageActivity.contentWebView != null) {
            WebHomepageActivity.contentWebView.reload();
        }
    }
}
