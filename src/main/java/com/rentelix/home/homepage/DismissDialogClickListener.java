/*
 * Click handler that closes the AlertDialog it was built with; the activity reference is kept but
 * not used when clicked.
 */
package com.rentelix.home.homepage;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final HomePageActivity activity;
    private final AlertDialog dialog;

    DismissDialogClickListener(HomePageActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
