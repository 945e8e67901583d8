/*
 * Calls AppUpdateChecker.checkUpdate with the settings screen as its argument when the bound view
 * is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

import com.rentelix.home.defineview.AppUpdateChecker;

class SettingsShareClickListener implements View.OnClickListener {

    final SettingActivity owner;

    SettingsShareClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUpdateChecker.checkUpdate(owner);
    }
}
