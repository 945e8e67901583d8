/*
 * Opens the reply input for a reply to the post itself. A logged-out user goes to the login
 * screen; otherwise the reply target is cleared and the input panel and keyboard are shown.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

/** Open reply box button listener - requires login, shows input panel */
class ReplyBoxOpenListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    ReplyBoxOpenListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        if (!MyApp.getInstance().isLoggedIn()) {
            AppConstants.screenHeight = 1;
            activity.startActivity(new Intent(activity.context, LoginActivity.class));
        } else {
            // Clearing these means the submit handler stores an empty fusername and fromcontent in
            // the new row, unless something sets them before sending.
            activity.replyUid = "";
            activity.replyParentId = "";
            activity.replyContent = "";
            activity.replyUsername = "";
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.showKeyboard(activity.inputEdit);
            activity.inputEdit.setHint("");
        }
    }
}
