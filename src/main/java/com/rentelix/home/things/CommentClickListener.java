/*
 * Opens the reply dialog for a top-level comment: clearing replying first makes sendReply leave
 * out the fuid and parent_id fields.
 */
package com.rentelix.home.things;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final ThingsDetailActivity activity;

    CommentClickListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.replying = false;
        activity.showReplyDialog();
    }
}
