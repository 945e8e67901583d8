/*
 * Closes the given AlertDialog when clicked and does nothing else to SubOrderXGJActivity.
 */
package com.rentelix.home.xgj;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final SubOrderXGJActivity activity;
    private final AlertDialog dialog;

    DismissDialogClickListener2(SubOrderXGJActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
