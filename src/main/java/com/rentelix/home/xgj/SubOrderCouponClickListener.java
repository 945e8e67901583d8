/*
 * Opens the coupon picker for a result with request code 3, passing the current couponCode and the
 * pendingText value as couponPrice.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class SubOrderCouponClickListener implements View.OnClickListener {

    final SubOrderXGJActivity activity;

    SubOrderCouponClickListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, CouponUseActivity.class);
        intent.putExtra("couponCode", activity.couponCode);
        intent.putExtra("couponPrice", activity.pendingText);
        activity.startActivityForResult(intent, 3);
    }
}
