/*
 * Closes the given dialog and then calls submitOrder on SubOrderXGJNewActivity, so the dialog's
 * button goes ahead with placing the order.
 */
package com.rentelix.home.xgj;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogAndSubmitClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;
    private final AlertDialog dialog;

    DismissDialogAndSubmitClickListener(SubOrderXGJNewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.submitOrder();
    }
}
