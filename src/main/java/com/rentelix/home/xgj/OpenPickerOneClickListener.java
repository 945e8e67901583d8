/*
 * Opens the send-time dialog for the first time choice, passing 1 with the activity's first set of
 * titles, descriptions and slot lists.
 */
package com.rentelix.home.xgj;

import android.view.View;

class OpenPickerOneClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;

    OpenPickerOneClickListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSendTimeDialog(1, activity.shortTitles1, activity.descs1, activity.timeSlots1);
    }
}
