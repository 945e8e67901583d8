/*
 * Closes the given dialog and then calls refreshOrderData on SubOrderXGJActivity, so the order
 * data reloads after the dialog is gone.
 */
package com.rentelix.home.xgj;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogAndRefreshClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;
    private final AlertDialog dialog;

    DismissDialogAndRefreshClickListener(SubOrderXGJActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.refreshOrderData();
    }
}
