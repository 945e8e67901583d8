/*
 * Confirm button of the time picker dialog: it closes activity.timeDialog, then copies the
 * picker's selected date and time into sendTimeView.
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.rentelix.home.group_wheel.TimePicker;

class TimePickerConfirmListener implements android.view.View.OnClickListener {
    final GroupBuyActivity activity;
    final private TimePicker picker;

    TimePickerConfirmListener(GroupBuyActivity activity, TimePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is closed before reading the picker, so it closes even if the read below
        // fails.
        if(activity.timeDialog.isShowing())
            activity.timeDialog.dismiss();
        try
        {
            String time = picker.getSelTime();
            // The label is the date in parentheses followed by the time; e.g. date D and time T
            // give (D)T, while the tag holds only T.
            String date = (new StringBuilder("(")).append(picker.getSelDate()).append(")").append(time).toString();
            activity.sendTimeView.setText(date);
            activity.sendTimeView.setTag(time);
        }
        catch(Exception e)
        {
            // Any failure leaves sendTimeView's text and tag unchanged.
            e.printStackTrace();
        }
    }
}
