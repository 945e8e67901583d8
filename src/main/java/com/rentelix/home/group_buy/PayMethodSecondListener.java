/*
 * Selects the second pay method. It swaps the two selection icons and tags the first view 0, so
 * GroupBuySubmitListener keeps its default payType "1".
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.rentelix.home.R;

class PayMethodSecondListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    PayMethodSecondListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wxpaySelView.setImageResource(R.drawable.pay_nosel);
        activity.alipaySelView.setImageResource(R.drawable.pay_sel);
        activity.wxpaySelView.setTag(0);
        activity.alipaySelView.setTag(1);
    }

}
