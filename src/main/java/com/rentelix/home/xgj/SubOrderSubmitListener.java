/*
 * Validates the sub-order form, then either offers unused coupons or refreshes the order data.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.Toast;

class SubOrderSubmitListener implements View.OnClickListener {

    final SubOrderXGJActivity activity;

    SubOrderSubmitListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String sendTime = activity.sendTimeEdit.getText().toString().trim();
        // The coupon price is parsed before the delivery-time check, so non-numeric text throws
        // NumberFormatException even when no time is chosen.
        double cpPrice = Double.parseDouble(activity.couponPriceText.getText().toString().trim());
        if (sendTime.equals("")) {
            Toast.makeText(activity.context, "请选择配送时间", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The dialog appears only when coupons exist, none is applied (price 0 or less) and
            // loading is false. Setting loading sends the next tap to refreshOrderData; for
            // example, with couponNum 2 and price 0 the dialog shows once.
            if (activity.couponNum > 0 && cpPrice <= 0 && !activity.loading) {
                // 还有可用优惠券
                activity.loading = true;
                activity.showCouponDialog();
            } else {
                activity.refreshOrderData();
            }
        }

    }
}
