/*
 * Click handler that opens a DateTimeDialog seeded with the activity's birthday value and passes
 * birthdayEdit to showDialog.
 */
package com.rentelix.home.mypage;

import android.view.View;

import com.rentelix.home.defineview.DateTimeDialog;

class UpdateUserPickerListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserPickerListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        new DateTimeDialog(activity,
                activity.birthday).showDialog(activity.birthdayEdit);
    }
}
