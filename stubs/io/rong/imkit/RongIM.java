package io.rong.imkit;

import android.content.Context;
import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the RongCloud IM kit; the IM service can't be had. connect() answers onSuccess
 * (with the token as the user id) when init has run and the token is not empty, else onError.
 * Opening a customer-service chat only goes to the log (tag "RongIM").
 */
public class RongIM {
	private static RongIM instance;

	public static void init(Context context, String appKey, int iconResId) {
		if (instance == null) {
			instance = new RongIM();
		}
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		if (instance == null) {
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.NOT_INITIALIZED);
		} else if (token == null || token.length() == 0) {
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
		} else {
			callback.onSuccess(token);
		}
		return instance;
	}

	public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
		Log.d("RongIM", "customer service chat " + customerServiceId + " " + title);
	}
}
