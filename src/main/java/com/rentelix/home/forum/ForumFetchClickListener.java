/*
 * Opens the activity's report dialog when its view is clicked; showReportDialog does all the work.
 */
package com.rentelix.home.forum;

import android.view.View;

/** Report button listener */
class ForumFetchClickListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    ForumFetchClickListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        activity.showReportDialog();
    }
}
