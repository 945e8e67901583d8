/*
 * Confirm handler for a dialog: it asks GroupBuyActivity to refund the order in activity.orderId,
 * then dismisses the dialog given at construction.
 */
package com.rentelix.home.group_buy;

import android.app.AlertDialog;
import android.view.View;

class PayTipsConfirmListener implements android.view.View.OnClickListener {
    final GroupBuyActivity activity;
    final private AlertDialog dialog;

    PayTipsConfirmListener(GroupBuyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // orderId is read at click time, not when the listener is created.
        activity.refundOrder(activity.orderId);
        dialog.dismiss();
    }
}
