/*
 * Moves the static contentWebView back one page on click, but only when the view exists and has
 * history to go back to.
 */
package com.rentelix.home.homepage;

import android.view.View;

class WebGoBackClickListener implements View.OnClickListener {

    final WebHomepageActivity activity;

    WebGoBackClickListener(WebHomepageActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (null != WebHomepageActivity.contentWebView && WebHomepageActivity.contentWebView.canGoBack()) {
            WebHomepageActivity.contentWebView.goBack();//返回上个页面
        }
    }
}
