/*
 * Does the same work as the confirm button. It packs the selected coupon title, price and code
 * into a result intent, sets RESULT_OK and finishes CouponUseActivity. The caller reads the values
 * from couponName, couponPrice and couponCode.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 优惠券提交按钮点击 - 与确认按钮逻辑相同
 */
class CouponSubmitClickListener implements View.OnClickListener {

    final CouponUseActivity couponActivity;

    CouponSubmitClickListener(CouponUseActivity couponActivity) {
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
