/*
 * Opens the activity's share dialog when its view is clicked; showShareDialog does all the work.
 */
package com.rentelix.home.forum;

import android.view.View;

/** Share button listener */
class ForumActionClickListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    ForumActionClickListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        activity.showShareDialog();
    }
}
