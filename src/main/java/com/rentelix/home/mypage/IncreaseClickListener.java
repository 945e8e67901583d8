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
        // -1 means no limit. An unset or non-numeric usableTimes leaves it, and any count is
        // allowed.
        int usable = -1;
        try {
            usable = Integer.valueOf(activity.usableTimes);
        }
        catch (Exception e) {}

        if (usable != -1) {
            // numEdit must hold an integer or valueOf throws. With a limit of 3 and a value of 3,
            // a toast shows and the value stays 3.
            int x = Integer.valueOf(activity.numEdit.getText().toString());
            x++;
            if (x > usable) {
                Toast.makeText(activity.context, "超过限购数量", Toast.LENGTH_SHORT).show();
            } else {
                activity.numEdit.setText(Integer.toString(x));
            }
        }
        else {
            int x = Integer.valueOf(activity.numEdit.getText().toString());
            x++;
            activity.numEdit.setText(Integer.toString(x));
        }
    }
}
