/*
 * Click handler that opens the login screen from the tea-and-dish activity. The current screen is
 * not finished and stays on the back stack beneath it.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.LoginActivity;

/**
 * 前往登录的点击监听器
 */
class LoginRedirectClickListener implements View.OnClickListener {

    final TeaAndDishActivity activity;

    LoginRedirectClickListener(TeaAndDishActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, LoginActivity.class);
        activity.startActivity(intent);
    }
}
