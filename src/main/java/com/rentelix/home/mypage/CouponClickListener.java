/*
 * Logs a MobclickAgent event and opens the coupon screen from the personal page when the bound
 * view is clicked.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CouponClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    CouponClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The event is sent with the owner's context before the intent is built.
        MobclickAgent.onEvent(owner.context, "wd_wdyhq");
        Intent couponIntent = new Intent(owner.context, CouponActivity.class);
        owner.startActivity(couponIntent);
    }
}
