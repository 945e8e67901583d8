/*
 * Opens the shop credit screen from settings when the user is logged in, and opens the login
 * screen otherwise.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;

class ShopCreditClickListener implements View.OnClickListener {
    final SettingActivity owner;

    ShopCreditClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The login state is read from MyApp at click time. No analytics event is logged on the
        // login path.
        if (!MyApp.getInstance().isLoggedIn()) {
            Intent loginIntent = new Intent(owner.activity, LoginActivity.class);
            owner.startActivity(loginIntent);
        } else {
            MobclickAgent.onEvent(owner.activity, "wd_jfsc");
            Intent shopCreditIntent = new Intent(owner.activity, ShopCreditActivity.class);
            // Any value that CommonUtils.isMeaningfulString rejects is replaced by the empty
            // string. This overwrites the owner's field itself, not just the extra.
            if (!CommonUtils.isMeaningfulString(owner.eventCredit)) {
                owner.eventCredit = "";
            }
            shopCreditIntent.putExtra("eventCredit", owner.eventCredit);
            owner.startActivity(shopCreditIntent);
        }
    }
}
