/*
 * Logs a MobclickAgent event and opens the settings screen from the personal page, passing
 * eventCredit under the key "eventCredit".
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SettingsClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    SettingsClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.context, "wd_sz_topright");
        Intent settingIntent = new Intent(owner.context, SettingActivity.class);
        // The value is read at click time, so settings receives the owner's current credit text.
        settingIntent.putExtra("eventCredit", owner.eventCredit);
        owner.startActivity(settingIntent);
    }
}
