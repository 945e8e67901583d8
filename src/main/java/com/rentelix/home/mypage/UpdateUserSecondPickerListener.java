/*
 * Second date-picker click handler that behaves exactly like UpdateUserPickerListener: it opens a
 * DateTimeDialog seeded with birthday and shows it with birthdayEdit.
 */
package com.rentelix.home.mypage;

import android.view.View;

import com.rentelix.home.defineview.DateTimeDialog;

class UpdateUserSecondPickerListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserSecondPickerListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DateTimeDialog(activity,
                activity.birthday).showDialog(activity.birthdayEdit);
    }
}
