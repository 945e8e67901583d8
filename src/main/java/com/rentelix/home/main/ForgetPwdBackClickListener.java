/*
 * Closes the password recovery screen when its back control is tapped, with no other cleanup.
 */
package com.rentelix.home.main;

import android.view.View;

/**
 * 返回关闭逻辑
 */
class ForgetPwdBackClickListener implements View.OnClickListener {

    final ForgetPwdActivity activity;

    ForgetPwdBackClickListener(ForgetPwdActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
