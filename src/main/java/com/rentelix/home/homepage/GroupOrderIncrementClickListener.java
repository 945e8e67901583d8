/*
 * Raises the order quantity by one on click, up to the usableTimes limit, and updates the bottom
 * price to match.
 */
package com.rentelix.home.homepage;

import android.view.View;
import android.widget.Toast;

class GroupOrderIncrementClickListener implements View.OnClickListener {

    final GroupOrderActivity activity;

    GroupOrderIncrementClickListener(GroupOrderActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        // -1 stands for a missing or non-numeric limit; in that case the click does nothing.
        int usableTimes = -1;
        try {
            usableTimes = Integer.valueOf(activity.usableTimes);
        } catch (Exception e) {
        }
        if (usableTimes != -1) {
            int num;
            try {
                num = Integer.valueOf(activity.etNum.getText().toString()) + 1;
            } catch (NumberFormatException e) {
                return;
            }
            // With a limit of 3, a field of 3 gives 4, so the toast shows and neither the field
            // nor the price changes.
            if (num > usableTimes) {
                Toast.makeText(activity.mContext, "超过限购数量！", Toast.LENGTH_SHORT).show();
            } else {
                activity.etNum.setText(Integer.toString(num));
                activity.setBottomPrice(num, activity.goodsPrice);
            }
        }
    }
}
