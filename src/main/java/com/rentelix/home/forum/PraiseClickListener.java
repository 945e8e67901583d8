/*
 * Handles the like button: a logged-out user is sent to the login screen, otherwise the activity's
 * isPraised flag chooses between praise and cancelPraise.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

/** Praise button listener - requires login, toggles praise/unpraise state */
class PraiseClickListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    PraiseClickListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        if (!MyApp.getInstance().isLoggedIn()) {
            AppConstants.screenHeight = 1;
            activity.startActivity(new Intent(activity.context, LoginActivity.class));
        } else if (activity.isPraised.trim().equals("0")) {
            activity.praise();
        } else if (activity.isPraised.trim().equals("1")) {
            activity.cancelPraise();
        }
    }
}
