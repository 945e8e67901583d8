/*
 * Logs a MobclickAgent event, then opens the address screen from the personal page.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.xgj.AddressXGJActivity;

class AddressClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    AddressClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the intent is built, once per click, with the owner's
        // context.
        MobclickAgent.onEvent(owner.context, "wd_wddz");
        Intent addressIntent = new Intent(owner.context, AddressXGJActivity.class);
        owner.startActivity(addressIntent);
    }
}
