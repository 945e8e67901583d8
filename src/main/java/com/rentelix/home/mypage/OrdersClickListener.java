/*
 * Logs a MobclickAgent event and opens the order screen from the personal page when the bound view
 * is clicked.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.xgj.OrderXGJActivity;

class OrdersClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    OrdersClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The event is sent with the owner's context before the intent is built, once per click.
        MobclickAgent.onEvent(owner.context, "wd_wddd");
        Intent orderIntent = new Intent(owner.context, OrderXGJActivity.class);
        owner.startActivity(orderIntent);
    }
}
