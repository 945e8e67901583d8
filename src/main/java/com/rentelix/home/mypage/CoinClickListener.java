/*
 * Logs a MobclickAgent event and opens the coin detail screen, passing the personal page's
 * shoppingCredit as the "coin" extra.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CoinClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    CoinClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.context, "wd_jlb");
        Intent coinIntent = new Intent(owner.context, CoinItemActivity.class);
        // The field is read at click time, so the extra holds its current value.
        coinIntent.putExtra("coin", owner.shoppingCredit);
        owner.startActivity(coinIntent);
    }
}
