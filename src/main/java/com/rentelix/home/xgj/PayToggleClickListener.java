/*
 * Pay button handler that calls startPayment when the activity's paying flag is set and
 * fetchSaveInfo otherwise.
 */
package com.rentelix.home.xgj;

import android.view.View;

class PayToggleClickListener implements View.OnClickListener {

    final PayOrderActivity activity;

    PayToggleClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.paying) {
            activity.startPayment();
        } else {
            activity.fetchSaveInfo();
        }
    }
}
