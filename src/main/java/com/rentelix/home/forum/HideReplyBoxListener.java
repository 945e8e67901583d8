/*
 * On click, hides the reply input container and then the soft keyboard for the input field, the
 * same steps as closing the reply box.
 */
package com.rentelix.home.forum;

import android.view.View;

/** Hide reply box button listener */
class HideReplyBoxListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    HideReplyBoxListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        activity.scrollView.setVisibility(View.GONE);
        activity.hideKeyboard(activity.inputEdit);
    }
}
