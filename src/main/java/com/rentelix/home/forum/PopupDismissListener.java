/*
 * Closes the detail screen's dialog on click; if it is already closed, the click does nothing.
 */
package com.rentelix.home.forum;

import android.view.View;

/**
 * 取消按钮的监听器
 */
class PopupDismissListener implements View.OnClickListener {

    final ForumDetailActivity activity;

    PopupDismissListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
