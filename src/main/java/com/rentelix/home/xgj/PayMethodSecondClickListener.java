/*
 * Marks the second payment option in PayOrderActivity, shown by aliPaySelect, as chosen and clears
 * the first.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.R;

class PayMethodSecondClickListener implements View.OnClickListener {

    final PayOrderActivity activity;

    PayMethodSecondClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wxPaySelect.setImageResource(R.drawable.pay_nosel);
        activity.aliPaySelect.setImageResource(R.drawable.pay_sel);
        // 标记当前选中状态
        activity.wxPaySelect.setTag(0);
        activity.aliPaySelect.setTag(1);
    }
}
