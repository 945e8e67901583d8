/*
 * Recomputes the payment on each edit of the watched field by passing the order total, parsed from
 * totalPrice, together with the current text to onCoinChanged.
 */
package com.rentelix.home.xgj;

import android.text.Editable;
import android.text.TextWatcher;

class PayAmountWatcher implements TextWatcher {

    final PayOrderActivity activity;

    PayAmountWatcher(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // totalPrice is parsed again on every change; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        double total = Double.parseDouble(activity.totalPrice);
        activity.onCoinChanged(total, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
