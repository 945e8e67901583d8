/*
 * Raises the quantity in ExchangeActivity.numEdit by one, capped by ExchangeActivity.usableTimes
 * when that parses as an integer. A limit that cannot be parsed leaves the count unbounded.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

class IncreaseClickListener implements View.OnClickListener {
    final ExchangeActivity activity;

    IncreaseClickListener(ExchangeActivity exchangeActivity) {
        this.activity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        // -1 stands for no limit. It stays -1 when usableTimes is null or not numeric, because the
        // catch swallows every exception.
        int usable = -1;
        try {
            usable = Integer.valueOf(activity.usableTimes);
        }
        catch (Exception e) {}

        int x;
        try {
            x = Integer.valueOf(activity.numEdit.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (usable != -1) {
            // With a limit of 3 and a value of 3, a toast shows and the value stays 3.
            x++;
            if (x > usable) {
                Toast.makeText(activity.context, "超过限购数量", Toast.LENGTH_SHORT).show();
            } else {
                activity.numEdit.setText(Integer.toString(x));
            }
        }
        else {
            // With no limit the value simply grows, so "7" becomes "8".
            x++;
            activity.numEdit.setText(Integer.toString(x));
        }
    }
}
