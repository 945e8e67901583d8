/*
 * Ties a WebView's page lifecycle to CtPlayActivity's loading icon and error placeholder. Links
 * load in the same view, and a page start hides the placeholder and spins the refresh icon. A
 * finished page stops the spin and restores the icon, and a load error shows the placeholder
 * again.
 */
package com.rentelix.home.homepage;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentelix.home.R;

class CtPlayWebViewClient extends WebViewClient {

    final CtPlayActivity activity;

    CtPlayWebViewClient(CtPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.llReplaceView.setVisibility(View.GONE);
        activity.ivRefresh.setImageResource(R.drawable.webview_loading_icon);
        Animation refreshingAnimation = AnimationUtils.loadAnimation(
                activity.context, R.anim.tip);
        // The linear interpolator keeps the animation's rate constant instead of easing in and
        // out.
        LinearInterpolator lin = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lin);
        activity.ivRefresh.startAnimation(refreshingAnimation);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.ivRefresh.clearAnimation();
        activity.ivRefresh.setImageResource(R.drawable.refresh_icon);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // The page-finished callback does not hide this view, so it stays visible until the next
        // page start.
        activity.llReplaceView.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
