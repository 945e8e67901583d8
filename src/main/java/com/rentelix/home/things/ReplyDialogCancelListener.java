/*
 * Cancel button in the reply dialog; it dismisses replyDialog only while it is showing, and
 * showReplyDialog replaces that field with a new dialog on each call.
 */
package com.rentelix.home.things;

import android.view.View;

class ReplyDialogCancelListener implements View.OnClickListener {
    final ThingsDetailActivity activity;

    ReplyDialogCancelListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onClick(View view) {
        // 取消评论框
        if (activity.replyDialog.isShowing()) {
            activity.replyDialog.dismiss();
        }
    }
}
