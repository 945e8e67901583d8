/*
 * Drives the web screen's loading indicators and navigation buttons from WebView events. On page
 * start it hides the error overlay and spins two refresh icons with the tip animation. On finish
 * it stops them and switches the forward and back icons between active and grey versions, based on
 * the static contentWebView history. On error it shows the overlay again so the user can retry.
 * Redirects are loaded in the same view.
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

class HomeWebViewClient extends WebViewClient {

    final WebHomepageActivity activity;

    HomeWebViewClient(WebHomepageActivity a) {
        this.activity = a;
    }

    // 重定向
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads each requested URL in this same view; returning true tells WebView the load is
        // already handled, so it does not start it again itself.
        view.loadUrl(url);
        return true;
    }

    //开始加载网页时要做的工作
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 隐藏刷新按钮
        activity.llReplaceView.setVisibility(View.GONE);
        // Each page start loads a fresh tip animation with a linear interpolator, so the icon
        // spins at an even speed.
        activity.ivRefresh.setImageResource(R.drawable.webview_loading_icon);
        Animation operatingAnim = AnimationUtils.loadAnimation(activity.context, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        activity.ivRefresh.startAnimation(operatingAnim);
        //底部的加载提示
        activity.ivrefreshb.setImageResource(R.drawable.refresh);
        Animation refreshB = AnimationUtils.loadAnimation(activity.context, R.anim.tip);
        refreshB.setInterpolator(new LinearInterpolator());
        activity.ivrefreshb.startAnimation(refreshB);
        super.onPageStarted(view, url, favicon);
    }

    // 结束加载网页时要做的工作
    @Override
    public void onPageFinished(WebView view, String url) {
        // 停止加载动画
        activity.ivRefresh.clearAnimation();
        activity.ivRefresh.setImageResource(R.drawable.refresh_icon);
        activity.ivrefreshb.clearAnimation();
        activity.ivrefreshb.setImageResource(R.drawable.refresh);
        super.onPageFinished(view, url);
        // The icons follow the static contentWebView rather than the view argument. The forward
        // and back icons switch to the _b drawables when there is no page in that direction.
        if (null != WebHomepageActivity.contentWebView && WebHomepageActivity.contentWebView.canGoForward()) {
            activity.ivforward.setImageDrawable(activity.getResources().getDrawable(R.drawable.forward));
        } else {
            activity.ivforward.setImageDrawable(activity.getResources().getDrawable(R.drawable.forward_b));
        }
        if (null != WebHomepageActivity.contentWebView && WebHomepageActivity.contentWebView.canGoBack()) {
            activity.ivback.setImageDrawable(activity.getResources().getDrawable(R.drawable.backwebview));
        } else {
            activity.ivback.setImageDrawable(activity.getResources().getDrawable(R.drawable.backwebview_b));
        }

        // 告诉js是android来源的请求
        WebHomepageActivity.contentWebView.loadUrl("javascript:jhomeJs.set_user_agent('android')");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // 如果网络出现问题，则显示刷新按钮，让用户可以再次进行请求
        activity.llReplaceView.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
