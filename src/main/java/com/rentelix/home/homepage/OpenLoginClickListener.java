/*
 * Opens LoginActivity from the tea-and-dish screen on click, without finishing the current
 * activity, so it remains underneath the login screen.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.LoginActivity;

/**
 * 前往登录监听器
 */
class OpenLoginClickListener implements View.OnClickListener {

    final TeaAndDishActivity activity;

    OpenLoginClickListener(TeaAndDishActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.mContext, LoginActivity.class);
        activity.startActivity(intent);
    }
}
