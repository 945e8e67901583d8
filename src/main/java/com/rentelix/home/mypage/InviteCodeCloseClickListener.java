/*
 * Closes InviteCodeActivity when its close control is tapped, finishing it without setting a
 * result.
 */
package com.rentelix.home.mypage;

import android.view.View;

class InviteCodeCloseClickListener implements View.OnClickListener {
    final InviteCodeActivity activity;

    InviteCodeCloseClickListener(InviteCodeActivity inviteCodeActivity) {
        this.activity = inviteCodeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
