package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the XG push SDK's manager; the push service can't be had, so registering and
 * unregistering reach nothing and call no callback back.
 *
 * Opening a push: the click result is what the Intent that started the activity carries in the
 * string extra {@link #EXTRA_CUSTOM_CONTENT} ("xg_push_custom_content"), i.e. the push's custom
 * content (JSON such as {"mod":"webview","para":"..."}). So starting SplashActivity with that
 * extra is opening a push; without it onActivityStarted answers null.
 */
public class XGPushManager {
	public static final String EXTRA_CUSTOM_CONTENT = "xg_push_custom_content";

	public static void registerPush(Context context) {
	}

	public static void registerPush(Context context, String account) {
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
	}

	public static void unregisterPush(Context context) {
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		String content = intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		return content == null ? null : new XGPushClickedResult(content);
	}
}
