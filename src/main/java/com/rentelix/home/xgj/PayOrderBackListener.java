/*
 * Back button handler that finishes PayOrderActivity without any other action.
 */
package com.rentelix.home.xgj;

import android.view.View;

class PayOrderBackListener implements View.OnClickListener {

    final PayOrderActivity activity;

    PayOrderBackListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
