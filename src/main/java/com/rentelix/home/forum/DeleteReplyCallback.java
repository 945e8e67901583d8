/*
 * Updates the detail screen after a reply-delete request, using the list position fixed when this
 * callback was built.
 */
package com.rentelix.home.forum;

import android.widget.Toast;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 删除回复的回调
 */
class DeleteReplyCallback implements VolleyEventListener {

    final ForumDetailActivity activity;
    private final int position;

    DeleteReplyCallback(ForumDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void volleyEvent(String url, String tag, int action, int status, String message,
                            String response, HashMap attachment) {

        // Only status 1 changes anything; any other status leaves the counts and the list
        // untouched.
        if (status == 1) {
            activity.replyCounts = activity.replyCounts - 1;
            // Clamps the count, so a delete at a count of 0 goes to -1 and back to 0, and the
            // label shows "评论 0".
            if (activity.replyCounts < 0) {
                activity.replyCounts = 0;
            }
            activity.replyTotalView.setText("评论 " + activity.replyCounts);
            activity.setCommentIcon(activity.replyCounts);
            // The item is removed before notifyDataSetChanged so the adapter redraws from the
            // updated commentItems.
            activity.commentItems.remove(position);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity.context, "删除回复成功", Toast.LENGTH_SHORT).show();

        }
    }
}
