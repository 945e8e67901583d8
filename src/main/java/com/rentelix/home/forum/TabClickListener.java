/*
 * Closes the list screen's bottom dialog, then deletes the forum row at tabIndex when tabName
 * equals the current user id, or reports it otherwise.
 */
package com.rentelix.home.forum;

import android.view.View;

/**
 * 举报和删除帖子的点击事件
 */
class TabClickListener implements View.OnClickListener {

    final ForumMainActivity activity;
    private final String tabName;
    private final int tabIndex;

    TabClickListener(ForumMainActivity activity, String tabName, int tabIndex) {
        this.activity = activity;
        this.tabName = tabName;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {

        if (activity.bottomDialog.isShowing()) {
            activity.bottomDialog.dismiss();
        }
        // tabName is compared with equals against currentUserId, so any difference in case or
        // spacing sends the row to reportForum.
        if (tabName.equals(activity.currentUserId)) {
            activity.deleteForum(tabIndex);
        } else {
            activity.reportForum(tabIndex);
        }
    }
}
