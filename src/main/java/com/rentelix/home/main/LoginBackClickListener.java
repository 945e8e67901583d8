/*
 * Closes the login screen when its back control is tapped, doing nothing else.
 */
package com.rentelix.home.main;

import android.view.View;

/**
 * 返回点击事件
 */
class LoginBackClickListener implements View.OnClickListener {


    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
