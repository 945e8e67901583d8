/*
 * Selects the first pay method. It swaps the two selection icons and sets Integer tags 1 and 0,
 * which GroupBuySubmitListener reads to choose payType "0".
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.rentelix.home.R;

class PayMethodFirstListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    PayMethodFirstListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wxpaySelView.setImageResource(R.drawable.pay_sel);
        activity.alipaySelView.setImageResource(R.drawable.pay_nosel);
        activity.wxpaySelView.setTag(1);
        activity.alipaySelView.setTag(0);
    }

}
