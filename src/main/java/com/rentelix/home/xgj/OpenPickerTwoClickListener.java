/*
 * Opens the send-time dialog for the second time choice, passing 2 with the activity's second set
 * of titles, descriptions and slot lists.
 */
package com.rentelix.home.xgj;

import android.view.View;

class OpenPickerTwoClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;

    OpenPickerTwoClickListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSendTimeDialog(2, activity.shortTitles2, activity.descs2, activity.timeSlots2);
    }
}
