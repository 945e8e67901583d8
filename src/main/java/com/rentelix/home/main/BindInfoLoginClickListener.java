/*
 * Opens the login screen from the bind screen, first broadcasting finish_main when the bind screen
 * was reached from SettingActivity; the bind screen itself is not finished here.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.util.CommonUtils;

/**
 * 登录点击事件
 */
class BindInfoLoginClickListener implements View.OnClickListener {

    final BindInfoActivity activity;

    BindInfoLoginClickListener(BindInfoActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isMeaningfulString(this.activity.fromPage) && this.activity.fromPage.equals("SettingActivity")) {
            Intent intent = new Intent();
            intent.setAction("finish_main");
            this.activity.sendBroadcast(intent);
        }
        Intent intent = new Intent(this.activity.context, LoginActivity.class);
        this.activity.startActivity(intent);
    }
}
