/*
 * Handles the back button on the detail screen in two ways: if the scroll view is open, it is
 * closed and the keyboard is brought back; otherwise the thread's praise and count state goes back
 * to the caller and the screen finishes.
 */
package com.rentelix.home.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 返回按钮的监听器
 */
class BackResultClickListener implements View.OnClickListener {

    final ForumDetailActivity activity;

    BackResultClickListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // When the scroll view is showing, a back tap only hides it and returns focus to input, so
        // the screen stays open.
        if (activity.scrollView.getVisibility() == View.VISIBLE) {
            activity.scrollView.setVisibility(View.GONE);
            activity.showKeyboard(activity.inputEdit);
        } else {
            Intent intent = new Intent();
            // These keys match the extras that ForumItemClickListener sends, and pos lets the list
            // screen find the row to update.
            intent.putExtra("fid_S", activity.threadId);
            intent.putExtra("isPraise_S", activity.isPraised);
            intent.putExtra("loveCounts_S", activity.loveCounts);
            intent.putExtra("replyCounts_S", activity.replyCounts);
            intent.putExtra("pos", activity.pos);    //setResult 传递值
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
