package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point (sign-in and share); QQ itself can't be had.
 * Sign-in and share answer, on the main thread, as if the user cancelled (onCancel), unless a
 * test has handed an account through {@link #setAccount}: then sign-in answers onComplete with
 * that login JSON (it must hold "openid"), starts a session, and UserInfo answers with the
 * user-info JSON; share answers onComplete with {"ret":0}. Nothing else sets the account.
 */
public class Tencent {
	private static JSONObject account;
	private static JSONObject accountInfo;
	private static QQToken session;

	/** Test hook: the account sign-in answers with (null for none); also ends any session. */
	public static void setAccount(JSONObject login, JSONObject userInfo) {
		account = login;
		accountInfo = userInfo;
		session = null;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return session != null;
	}

	public String getOpenId() {
		return session == null ? null : session.getOpenId();
	}

	public QQToken getQQToken() {
		return session != null ? session : new QQToken(null, null);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject login = account;
		if (login != null) {
			session = new QQToken(login.optString("openid", null), accountInfo);
		}
		answer(listener, login);
		return 0;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Answers are handed straight to the listener, so no result comes back this way.
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		JSONObject result = null;
		if (account != null) {
			try {
				result = new JSONObject().put("ret", 0);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		answer(listener, result);
	}

	/** onComplete(result), or onCancel when there is none, posted to the main thread. */
	static void answer(final IUiListener listener, final Object result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == null) {
					listener.onCancel();
				} else {
					listener.onComplete(result);
				}
			}
		});
	}
}
