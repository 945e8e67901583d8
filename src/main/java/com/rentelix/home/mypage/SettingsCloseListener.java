/*
 * Closes the settings screen by finishing its owner when the bound view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {
    final SettingActivity owner;

    SettingsCloseListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
