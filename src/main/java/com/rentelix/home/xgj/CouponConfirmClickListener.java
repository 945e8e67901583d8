/*
 * Returns the chosen coupon to the caller of CouponUseActivity. The selected title, price and code
 * are put into a result intent under couponName, couponPrice and couponCode with RESULT_OK, and
 * the activity finishes.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 优惠券确认按钮点击
 */
class CouponConfirmClickListener implements View.OnClickListener {

    final CouponUseActivity couponActivity;

    CouponConfirmClickListener(CouponUseActivity couponActivity) {
        super();
        this.couponActivity = couponActivity;
    }

    @Override
    public void onClick(View view) {
        Intent result = new Intent();
        result.putExtra("couponName", couponActivity.selectedTitle);
        result.putExtra("couponPrice", couponActivity.selectedPrice);
        result.putExtra("couponCode", couponActivity.selectedCode);
        couponActivity.setResult(Activity.RESULT_OK, result);
        couponActivity.finish();
    }
}
