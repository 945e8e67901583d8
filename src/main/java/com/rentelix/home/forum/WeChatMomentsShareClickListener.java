/*
 * Shares the thread to WeChat Moments. Without the WeChat app a toast is shown; otherwise a
 * loading dialog opens and startPositionTask(2) runs.
 */
package com.rentelix.home.forum;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.defineview.LoadingDialog;

/**
 * 微信朋友圈分享的监听器
 */
class WeChatMomentsShareClickListener implements View.OnClickListener {

    final ForumDetailActivity activity;

    WeChatMomentsShareClickListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        boolean issuse = activity.wxApi.isWXAppInstalled();
        if (!issuse) {
            Toast.makeText(activity.context, R.string.home_wx_no, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the task starts so it covers the wait; this listener does
            // not close it.
            LoadingDialog.show(activity.context, "正在分享...");
            activity.startPositionTask(2);
        }
    }
}
