/*
 * Lowers the quantity in the activity's number field by one on click, never taking it below 1.
 */
package com.rentelix.home.homepage;

import android.view.View;

class GroupBuyDecrementClickListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    GroupBuyDecrementClickListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        String text = activity.etNum.getText().toString().trim();
        // An empty field is left as it is; for example 3 becomes 2 while 1 stays 1.
        if (text.isEmpty()) {
            return;
        }
        int num = Integer.valueOf(text);
        if (num > 1) {
            num = num - 1;
            activity.etNum.setText(Integer.toString(num));
        }
    }
}
