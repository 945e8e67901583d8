/*
 * Click handler that finishes the CouponActivity it holds, closing the coupon screen.
 */
package com.rentelix.home.mypage;

import android.view.View;

class CouponCloseListener implements View.OnClickListener {
    final CouponActivity activity;


    CouponCloseListener(CouponActivity activity) {
        this.activity = activity;
    }

    //	返回
    public void onClick(View arg0) {
        activity.finish();
    }
}
