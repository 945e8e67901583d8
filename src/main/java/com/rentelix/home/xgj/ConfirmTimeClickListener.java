/*
 * Confirms a pick from the two-wheel delivery-time dialog on SubOrderXGJNewActivity. The first
 * wheel indexes the parallel lists dates, names and times, and the second wheel indexes the slot
 * maps inside times for that day. A valid slot that is not full is written as display text and a
 * tag into the first or second time field, depending on type, and then the dialog closes. A full
 * slot keeps the dialog open and shows a toast.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.defineview.widget.WheelView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

class ConfirmTimeClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;
    private final ArrayList dates;
    private final ArrayList names;
    private final ArrayList times;
    private final int type;
    private final WheelView wheel1;
    private final WheelView wheel2;

    ConfirmTimeClickListener(SubOrderXGJNewActivity activity, WheelView wheel1, WheelView wheel2, ArrayList dates, ArrayList names, ArrayList times, int type) {
        this.activity = activity;
        this.wheel1 = wheel1;
        this.wheel2 = wheel2;
        this.dates = dates;
        this.names = names;
        this.times = times;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        int selectedYear = this.wheel1.getCurrentItem();
        int selectedDate = this.wheel2.getCurrentItem();
        // A negative index means a wheel has no selection, so the dialog closes without changing
        // either time field.
        if (selectedYear < 0 || selectedDate < 0) {
            if (this.activity.sendTimeDialog.isShowing()) {
                this.activity.sendTimeDialog.dismiss();
            }
            return;
        }
        String shortType = (String) this.dates.get(selectedYear);
        String fullType = (String) this.names.get(selectedYear);
        // times holds one list of slot maps per day, and each map has "time" and "full" string
        // entries.
        HashMap slot = (HashMap) ((ArrayList) this.times.get(selectedYear)).get(selectedDate);
        String time = (String) slot.get("time");
        // Only a "full" value of exactly "1" blocks the slot. Returning before the dismiss leaves
        // the dialog open so another slot can be picked.
        if (CommonUtils.isMeaningfulString((String) slot.get("full")) && ((String) slot.get("full")).equals("1")) {
            Toast.makeText(this.activity.context, "本时间段已爆单,请社主大人选择其它时间吧", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(fullType == null || shortType == null || time == null)) {
            // Example: name "Today", short "d1" and time "10:00" give the text "(Today)10:00" and
            // the tag "d1|10:00". A type other than 1 or 2 changes nothing, but the dialog still
            // closes.
            if (this.type == 1) {
                this.activity.sendTime1Text.setText("(" + fullType + ")" + time);
                this.activity.sendTime1Text.setTag(shortType + "|" + time);
            } else if (this.type == 2) {
                this.activity.sendTime2Text.setText("(" + fullType + ")" + time);
                this.activity.sendTime2Text.setTag(shortType + "|" + time);
            }
        }
        if (this.activity.sendTimeDialog.isShowing()) {
            this.activity.sendTimeDialog.dismiss();
        }
    }
}
