/*
 * Starts a WeChat share with target code 1 when WeChat is installed, and shows a toast otherwise.
 * A loading dialog opens first, and then InviteCodeActivity.startShare is called. The moments
 * listener does the same with code 2.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.defineview.LoadingDialog;

class WeChatFriendShareClickListener implements View.OnClickListener {
    final InviteCodeActivity activity;

    WeChatFriendShareClickListener(InviteCodeActivity inviteCodeActivity) {
        this.activity = inviteCodeActivity;
    }

    @Override
    public void onClick(View v) {
        //判断有无安装微信
        if (!activity.wxApi.isWXAppInstalled()) {
            Toast.makeText(activity.context, R.string.home_wx_no, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.show(activity.context, "正在分享...");
            activity.startShare(1);
        }
    }
}
