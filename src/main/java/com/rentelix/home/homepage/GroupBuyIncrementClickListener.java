/*
 * Raises the quantity field by one on click, capped by the activity's usableTimes purchase limit.
 */
package com.rentelix.home.homepage;

import android.view.View;
import android.widget.Toast;

class GroupBuyIncrementClickListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    GroupBuyIncrementClickListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        // -1 marks a limit that is missing or not a number; the swallowed exception leaves it at
        // -1, so the click is then ignored.
        int usableTimes = -1;
        try {
            usableTimes = Integer.valueOf(activity.usableTimes);
        } catch (Exception e) {
        }
        if (usableTimes != -1) {
            String current = activity.etNum.getText().toString();
            // An empty field counts as 0. With a limit of 2, a field of 2 gives 3, so the
            // over-limit toast shows and the field stays at 2.
            int num = (current.isEmpty() ? 0 : Integer.valueOf(current)) + 1;
            if (num > usableTimes) {
                Toast.makeText(activity.mContext, "超过限购数量！", Toast.LENGTH_SHORT).show();
            } else {
                activity.etNum.setText(Integer.toString(num));
            }
        }
    }
}
