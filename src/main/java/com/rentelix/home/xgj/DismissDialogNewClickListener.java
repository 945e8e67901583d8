/*
 * Closes the given AlertDialog when clicked and does nothing else to SubOrderXGJNewActivity.
 */
package com.rentelix.home.xgj;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogNewClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;
    private final AlertDialog dialog;

    DismissDialogNewClickListener(SubOrderXGJNewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
