/*
 * Closes the new order screen's send-time dialog only when it is showing, so a tap after it has
 * closed does nothing.
 */
package com.rentelix.home.xgj;

import android.view.View;

class DismissTimePopupClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;

    DismissTimePopupClickListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sendTimeDialog.isShowing()) {
            activity.sendTimeDialog.dismiss();
        }
    }
}
