/*
 * Opens the coupon screen with the current coupon code and price as extras under request code 3,
 * so the coupon choice returns to this order screen.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class OpenCouponClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;

    OpenCouponClickListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, CouponUseActivity.class);
        intent.putExtra("couponCode", activity.couponCode);
        intent.putExtra("couponPrice", activity.couponPrice);
        activity.startActivityForResult(intent, 3);
    }
}
