/*
 * Base screen that closes itself when a broadcast with action "finish" arrives, so sending that
 * one action closes every open screen built on it. The receiver is registered in onCreate and
 * unregistered in onDestroy. Resume and pause are reported to MobclickAgent, and subclasses can
 * inflate their layout into a shared container.
 */
package com.rentelix.home.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rentelix.home.R;
import com.rentelix.home.util.StatusBarTintManager;
import com.rentelix.home.util.CommonUtils;

public class BaseActivity extends Activity {
	private View view;
	private ReceiveBroadCast receiveBroadCast;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveBroadCast = new ReceiveBroadCast();

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		// The matching unregister is in onDestroy, so each created activity keeps listening for
		// "finish" until it is destroyed.
		CommonUtils.registerAppReceiver(this, receiveBroadCast, filter);
	}

	/**
	 * 设置contentView到自己的布局中
	 * @param layoutResID
	 */
	public void baseSetContentView(int layoutResID){
		// The current content view must already contain a LinearLayout with id content; otherwise
		// findViewById returns null and addView throws.
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.content);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the child's root layout attributes are not applied; the
		// LinearLayout gives it default parameters when it is added.
		View childView = inflater.inflate(layoutResID, null);
		mainLayout.addView(childView);
	}

	private void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 如果在4.4及以上系统
			view.setVisibility(View.VISIBLE);
			Window window = getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			final int statusFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; //透明状态栏
			// The flag is ORed into the existing flags so the window content can extend under the
			// status bar, which is then tinted fully transparent.
			attributes.flags |= statusFlag; //开启透明状态栏
			window.setAttributes(attributes);

		} else {
			view.setVisibility(View.GONE);
		}
		StatusBarTintManager mStatusBarHelper = new StatusBarTintManager(this);
		mStatusBarHelper.setStatusBarTintEnabled(true);
		//设置透明背景
		mStatusBarHelper.setStatusBarTintColor(0x00000000);
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}




	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
	@Override
	 protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiveBroadCast);
	}
}
