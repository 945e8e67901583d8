/*
 * Keeps links inside the same WebView: each requested URL is loaded there and reported as handled,
 * so no other app takes it.
 */
package com.rentelix.home.getreward;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 活动详情里的链接在同一个 WebView 里打开，返回键再按 WebView 的历史退回。
 */
class JoinWebViewClient extends WebViewClient {
	final JoinActivity activity;

	JoinWebViewClient(JoinActivity joinActivity) {
		activity = joinActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
