/*
 * Shows a page in a WebView built at runtime, using the "url" extra from the launching intent. The
 * URL gets session parameters taken from MyApp and Base64-encoded. onCreate sets up the title bar
 * and the placeholder texts first. It creates the WebView only when the URL passes
 * CommonUtils.isMeaningfulString. The back key steps back through web history before leaving the
 * activity, and onDestroy detaches and destroys the WebView.
 */
package com.rentelix.home.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.util.CommonUtils;

public class CtPlayActivity extends BaseActivity
{
	Context context;
	WebView mWebView;// 载入H5
	private LinearLayout llWebview;
	TextView tvTitle;
	LinearLayout llReplaceView;

	ImageView ivRefresh;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_play_view);
		context = this;

		// The intent must carry extras. If "url" is absent, it comes back null, initViews creates
		// no WebView, and mWebView stays null.
		url = getIntent().getExtras().getString("url");

		initTitle();

		initReplace();
		initViews();
	}

	/**
	 * Fills the placeholder area with the no-webview text and the no-data icon. It does not change
	 * the visibility of llReplaceView itself.
	 */
	private void initReplace()
	{

		llReplaceView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView iv = (ImageView) findViewById(R.id.iv_replace_image);
		TextView tv = (TextView) findViewById(R.id.tv_replace_txt);
		tv.setVisibility(View.VISIBLE);
		tv.setText(R.string.home_no_webview);
		iv.setImageResource(R.drawable.no_data_icon);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// mWebView is null when no WebView was created, so the key then goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null
				&& mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews()
	{

		if (CommonUtils.isMeaningfulString(url))
		{
			llWebview = (LinearLayout) findViewById(R.id.ll_webview);
			// The WebView is created in code and added to ll_webview. This is why onDestroy
			// removes it from that container before destroying it.
			mWebView = new WebView(context);
			mWebView.setVerticalScrollBarEnabled(false);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mWebView.setLayoutParams(lp);
			llWebview.addView(mWebView);
			
			mWebView.setWebViewClient(new CtPlayWebViewClient(CtPlayActivity.this));
			
			TitleWebChromeClient titleWebChromeClient = new TitleWebChromeClient(CtPlayActivity.this);
			
			mWebView.setWebChromeClient(titleWebChromeClient);
			mWebView.getSettings().setJavaScriptEnabled(true);
			makeUrl(url);
		}

	}

	/**
	 * Picks "&" or "?" depending on whether the URL already has a query. For example, "p?id=3"
	 * becomes "p?id=3&sfm=app&session_key=…" and "p" becomes "p?sfm=app&session_key=…". It calls
	 * loadUrl directly, so mWebView must already exist.
	 */
	public void makeUrl(String url78)
	{
		String saltVal = MyApp.getInstance().getAuth();
		String saltKeyVal = MyApp.getInstance().getSaltKey();
		String authV = Base64.encodeToString(saltVal.getBytes(), Base64.DEFAULT);
		String authK = Base64.encodeToString(saltKeyVal.getBytes(),
				Base64.DEFAULT);
		String urlStr = "";

		if (url78.contains("?"))
		{
			urlStr = url78 + "&sfm=app&session_key=" + authK + "&session_val="
					+ authV;
		}
		else
		{
			urlStr = url78 + "?sfm=app&session_key=" + authK + "&session_val="
					+ authV;
		}
		mWebView.loadUrl(urlStr);
	}

	private void initTitle()
	{
		ImageView ivBack = (ImageView) findViewById(R.id.top_left_icon);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new CtPlayCloseClickListener(this));
		tvTitle = (TextView) findViewById(R.id.top_title);

		LinearLayout llReload = (LinearLayout) findViewById(R.id.ll_refresh);
		llReload.setOnClickListener(new CtPlayReloadClickListener(this));
		ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
	}

	@Override
	protected void onDestroy()
	{
		// llWebview is assigned only together with mWebView, so the null check covers both.
		if (mWebView != null)
		{
			// The view is taken out of its parent and stopped before destroy(), and then both
			// references are cleared.
			llWebview.removeAllViews();
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
			llWebview = null;
		}

		super.onDestroy();
	}

}
