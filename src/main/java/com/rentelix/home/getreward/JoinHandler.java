/*
 * Dismisses JoinActivity's loading dialog on any message, whatever its code; WxShareThread sends
 * one when its share request is done.
 */
package com.rentelix.home.getreward;

import android.os.Handler;
import android.os.Message;

import com.rentelix.home.defineview.LoadingDialog;

class JoinHandler extends Handler {
	final JoinActivity activity;

	JoinHandler(JoinActivity joinActivity) {
		super();
		activity = joinActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss(activity.context);
		super.handleMessage(msg);
	}
	
}
