/*
 * Opens the about screen from the settings screen when the bound view is clicked, using
 * owner.activity as the intent's context.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final SettingActivity owner;

    AboutClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.activity, AboutActivity.class));
    }
}
