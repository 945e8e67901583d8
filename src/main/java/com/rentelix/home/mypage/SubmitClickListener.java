/*
 * Sends an exchange request through ExchangeActivity.exchange with activity.id and the trimmed
 * quantity text. It is sent only when both values are non-null and non-empty; otherwise the tap
 * does nothing.
 */
package com.rentelix.home.mypage;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ExchangeActivity activity;

    SubmitClickListener(ExchangeActivity exchangeActivity) {
        this.activity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        String num = activity.numEdit.getText().toString().trim();

        if((activity.id!=null)&&!activity.id.equals("")&&(num!=null)&&!num.equals(""))
        {
            activity.exchange(activity.id, num);
        }
    }
}
