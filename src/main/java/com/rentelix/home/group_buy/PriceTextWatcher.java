/*
 * Watches the coin input and, after each edit, passes the group price and the new text to
 * onCoinInputChanged; the other two callbacks are empty.
 */
package com.rentelix.home.group_buy;

import android.text.Editable;
import android.text.TextWatcher;

class PriceTextWatcher implements TextWatcher {

    final GroupBuyActivity activity;

    PriceTextWatcher(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // tuanPrice must hold a number before any edit, e.g. "19.9" parses to 19.9; it is parsed
        // again on every change.
        double groupPrice = Double.parseDouble(activity.tuanPrice);
        activity.onCoinInputChanged(groupPrice, s);
    }

}
