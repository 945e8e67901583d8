/*
 * Logs a MobclickAgent event and opens the credit detail screen, passing the personal page's
 * eventCredit as the "credit" extra.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CreditClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    CreditClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.context, "wd_jf");
        Intent creditIntent = new Intent(owner.context, CreditItemActivity.class);
        // The field is read at click time, so the extra holds the owner's current value.
        creditIntent.putExtra("credit", owner.eventCredit);
        owner.startActivity(creditIntent);
    }
}
