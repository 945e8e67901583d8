/*
 * Closes the detail screen's dialog, then deletes the thread when authorId matches userId, or
 * reports it otherwise.
 */
package com.rentelix.home.forum;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

/**
 * 删除或举报帖子的监听器
 */
class FollowClickListener implements View.OnClickListener {

    final ForumDetailActivity activity;

    FollowClickListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        // A thread whose authorId fails isMeaningfulString goes to reportThread, even when the
        // viewer wrote it.
        if (CommonUtils.isMeaningfulString(activity.authorId) && activity.authorId.equals(activity.userId)) {
            activity.deleteThread(activity.threadId);
        } else {
            activity.reportThread(activity.threadId);
        }
    }
}
