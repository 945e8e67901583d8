/*
 * Button handler for a confirmation dialog: it dismisses the dialog, then asks PayOrderActivity to
 * cancel the current order, passing orderId and the value 1.
 */
package com.rentelix.home.xgj;

import android.app.AlertDialog;
import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {

    final PayOrderActivity activity;
    private final AlertDialog dialog;

    PayConfirmClickListener(PayOrderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.cancelOrder(activity.orderId, 1);
    }
}
