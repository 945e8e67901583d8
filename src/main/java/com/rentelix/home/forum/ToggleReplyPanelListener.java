/*
 * Toggles the face layout on each click. Opening it also hides the soft keyboard for the input
 * field, while closing it leaves the keyboard as it is.
 */
package com.rentelix.home.forum;

import android.view.View;

/** Face panel toggle listener - shows or hides the face layout */
class ToggleReplyPanelListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    ToggleReplyPanelListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        if (activity.faceLayout.getVisibility() == View.GONE) {
            activity.faceLayout.setVisibility(View.VISIBLE);
            activity.hideKeyboard(activity.inputEdit);
        } else {
            activity.faceLayout.setVisibility(View.GONE);
        }
    }
}
