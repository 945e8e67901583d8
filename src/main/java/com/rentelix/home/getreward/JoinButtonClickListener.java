/*
 * Handles the join button. Without the WeChat app it shows a toast; otherwise it opens a loading
 * dialog and asks JoinActivity to check the user for the current task id.
 */
package com.rentelix.home.getreward;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.defineview.LoadingDialog;

class JoinButtonClickListener implements View.OnClickListener {
	final JoinActivity activity;

	JoinButtonClickListener(JoinActivity joinActivity) {
		activity = joinActivity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.wxApi.isWXAppInstalled()) { // 未安装微信
			Toast.makeText(activity.context, R.string.home_wx_no, Toast.LENGTH_SHORT).show();
		} else {
			LoadingDialog.show(activity.context, "正在分享");
			activity.checkUser(activity.taskId);
		}
	}
	
}
