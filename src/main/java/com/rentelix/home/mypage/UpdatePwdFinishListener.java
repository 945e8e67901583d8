/*
 * Click handler that closes the UpdatePwdActivity it holds by calling finish on it.
 */
package com.rentelix.home.mypage;

import android.view.View;

class UpdatePwdFinishListener implements View.OnClickListener {
    final UpdatePwdActivity activity;

    UpdatePwdFinishListener(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
