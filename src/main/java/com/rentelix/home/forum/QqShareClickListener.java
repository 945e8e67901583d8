package com.rentelix.home.forum;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

/**
 * QQ分享的监听器
 */
class QqShareClickListener implements View.OnClickListener {

    final ForumDetailActivity activity;

    QqShareClickListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Checks the QQ package by name. Unlike the WeChat listeners, no loading dialog is shown
        // before startPositionTask(3).
        if (!CommonUtils.isPackageInstalled(activity.context, "com.tencent.mobileqq")) {
            Toast.makeText(activity.context, R.string.home_qq_no, Toast.LENGTH_SHORT).show();
        } else {
            activity.startPositionTask(3);
        }
    }
}
