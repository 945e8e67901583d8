/*
 * Handles the back control of the bind screen: it hides the keyboard, broadcasts finish_main when
 * the screen was opened from SettingActivity, and then closes the bind screen.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.util.CommonUtils;

/**
 * 绑定页面返回点击事件
 */
class BindInfoBackClickListener implements View.OnClickListener {

    final BindInfoActivity activity;

    BindInfoBackClickListener(BindInfoActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClick(View view) {
        this.activity.hideKeyboard();
        // The broadcast goes out only when fromPage passes isMeaningfulString and equals
        // SettingActivity; any other origin just finishes.
        if (CommonUtils.isMeaningfulString(this.activity.fromPage) && this.activity.fromPage.equals("SettingActivity")) {
            Intent intent = new Intent();
            intent.setAction("finish_main");
            this.activity.sendBroadcast(intent);
        }

        this.activity.finish();
    }
}
