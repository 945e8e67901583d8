/*
 * Lowers the order quantity by one on click, not below 1, and refreshes the bottom price from the
 * new count and goodsPrice.
 */
package com.rentelix.home.homepage;

import android.view.View;

class GroupOrderDecrementClickListener implements View.OnClickListener {

    final GroupOrderActivity activity;

    GroupOrderDecrementClickListener(GroupOrderActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        int num;
        try {
            num = Integer.valueOf(activity.etNum.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (num > 1) {
            num = num - 1;
            activity.etNum.setText(Integer.toString(num));
            activity.setBottomPrice(num, activity.goodsPrice);
        }
    }
}
