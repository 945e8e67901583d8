/*
 * Calls owner.clearCache on the settings screen when the bound view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class SettingsCheckClickListener implements View.OnClickListener {
    final SettingActivity owner;

    SettingsCheckClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clearCache();
    }
}
