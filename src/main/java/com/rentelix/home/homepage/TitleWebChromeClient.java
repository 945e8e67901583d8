/*
 * Copies each page title that the WebView reports into the activity's title text view.
 */
package com.rentelix.home.homepage;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {
    final CtPlayActivity activity;

    TitleWebChromeClient(CtPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The superclass call keeps WebChromeClient's default handling before the title view is
        // updated.
        super.onReceivedTitle(view, title);
        activity.tvTitle.setText(title);
    }
}
