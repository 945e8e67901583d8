/*
 * Offers coupons once before submitting. When coupons exist, none is applied and the prompt has
 * not been shown yet, it opens the coupon dialog; otherwise it submits the order.
 */
package com.rentelix.home.xgj;

import android.view.View;

class PayOrCheckClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;

    PayOrCheckClickListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // couponPriceText must hold a number, because parseDouble throws NumberFormatException on
        // any other text.
        double checkPrice = Double.parseDouble(activity.couponPriceText.getText().toString().trim());
        if (activity.couponCount > 0 && checkPrice <= 0.0d && !activity.hasDelay) {
            // hasDelay is set before the dialog opens, so the next tap submits directly.
            activity.hasDelay = true;
            activity.showCouponDialog();
        } else {
            activity.submitOrder();
        }
    }
}
