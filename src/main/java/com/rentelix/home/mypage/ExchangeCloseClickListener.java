/*
 * Closes ExchangeActivity when its close control is tapped, finishing it without setting a result.
 */
package com.rentelix.home.mypage;

import android.view.View;

class ExchangeCloseClickListener implements View.OnClickListener {
    final ExchangeActivity activity;

    ExchangeCloseClickListener(ExchangeActivity exchangeActivity) {
        this.activity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
