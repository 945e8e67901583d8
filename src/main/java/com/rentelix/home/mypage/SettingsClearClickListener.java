/*
 * Calls owner.signOut on the settings screen when the bound view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class SettingsClearClickListener implements View.OnClickListener {
    final SettingActivity owner;

    SettingsClearClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.signOut();
    }
}
