/*
 * Recomputes the coin entry after each text change. It reads goods price, service fee and coupon
 * amount from their text views and passes them, with the edited text, to applyCoinInput.
 */
package com.rentelix.home.xgj;

import android.text.Editable;
import android.text.TextWatcher;

class PriceTextWatcher implements TextWatcher {
    final SubOrderXGJActivity activity;

    PriceTextWatcher(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, final int start, int before, final int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three texts must parse as doubles; otherwise parseDouble throws
        // NumberFormatException inside the text-change callback.
        double goodsPrice = Double.parseDouble(activity.goodsPriceText.getText().toString());
        double sendFee = Double.parseDouble(activity.serviceFeeText.getText().toString());
        double coupounCount = Double.parseDouble(activity.couponPriceText.getText().toString());
        activity.applyCoinInput(goodsPrice, sendFee, coupounCount, s);
    }
}
