/*
 * Closes the old order screen's send-time dialog only when it is showing, so a tap after it has
 * closed does nothing.
 */
package com.rentelix.home.xgj;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;

    DismissPopupClickListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sendTimeDialog.isShowing()) {
            activity.sendTimeDialog.dismiss();
        }
    }
}
