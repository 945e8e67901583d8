/*
 * Lowers the quantity in ExchangeActivity.numEdit by one and never lets it go below zero.
 */
package com.rentelix.home.mypage;

import android.view.View;

class DecreaseClickListener implements View.OnClickListener {
    final ExchangeActivity activity;

    DecreaseClickListener(ExchangeActivity exchangeActivity) {
        this.activity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        int x;
        try {
            x = Integer.valueOf(activity.numEdit.getText().toString());
        } catch (NumberFormatException e) {
            // A blank or non-numeric field is left as it is rather than reset.
            return;
        }
        // "1" becomes "0", while "0" stays "0".
        if (x > 0) {
            x--;
            activity.numEdit.setText(Integer.toString(x));
        }
    }
}
