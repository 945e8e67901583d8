/*
 * On click, hides the reply input container and then the soft keyboard for the input field, so
 * both close together.
 */
package com.rentelix.home.forum;

import android.view.View;

/** Close reply box button listener */
class CloseReplyBoxListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    CloseReplyBoxListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        activity.scrollView.setVisibility(View.GONE);
        activity.hideKeyboard(activity.inputEdit);
    }
}
