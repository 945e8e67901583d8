/*
 * Cancel button of the time picker dialog: it closes activity.timeDialog, checking isShowing first
 * so an already closed dialog is left alone.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class TimePickerCancelListener implements android.view.View.OnClickListener {
    final GroupBuyActivity activity;

    TimePickerCancelListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.timeDialog.isShowing())
            activity.timeDialog.dismiss();
    }
}
