/*
 * Shares the thread to a WeChat chat. If isWXAppInstalled is false a toast is shown; otherwise a
 * loading dialog opens and startPositionTask(1) runs.
 */
package com.rentelix.home.forum;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.defineview.LoadingDialog;

/**
 * 微信分享的监听器
 */
class WeChatShareClickListener implements View.OnClickListener {

    final ForumDetailActivity activity;

    WeChatShareClickListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        boolean issuse = activity.wxApi.isWXAppInstalled();
        if (!issuse) {
            Toast.makeText(activity.context, R.string.home_wx_no, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.show(activity.context, "正在分享...");
            // Differs from the Moments listener only in passing 1 instead of 2.
            activity.startPositionTask(1);
        }
    }
}
