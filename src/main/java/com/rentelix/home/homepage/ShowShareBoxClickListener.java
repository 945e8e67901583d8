/*
 * On click, asks the page's JavaScript to show its share box by calling jhomeJs.showShareBox in
 * the static contentWebView.
 */
package com.rentelix.home.homepage;

import android.view.View;

class ShowShareBoxClickListener implements View.OnClickListener {

    final WebHomepageActivity activity;

    ShowShareBoxClickListener(WebHomepageActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        WebHomepageActivity.contentWebView.loadUrl("javascript:jhomeJs.showShareBox()");
    }
}
