/*
 * Marks the first payment option in PayOrderActivity, shown by wxPaySelect, as chosen and clears
 * the second.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.R;

class PayMethodFirstClickListener implements View.OnClickListener {

    final PayOrderActivity activity;

    PayMethodFirstClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wxPaySelect.setImageResource(R.drawable.pay_sel);
        activity.aliPaySelect.setImageResource(R.drawable.pay_nosel);
        // 标记当前选中状态
        activity.wxPaySelect.setTag(1);
        activity.aliPaySelect.setTag(0);
    }
}
