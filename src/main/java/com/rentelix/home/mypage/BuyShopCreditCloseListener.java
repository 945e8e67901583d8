/*
 * Click handler that finishes the BuyShopCreditActivity it was built with, closing that screen.
 */
package com.rentelix.home.mypage;

import android.view.View;

class BuyShopCreditCloseListener implements View.OnClickListener {
    final BuyShopCreditActivity activity;

    BuyShopCreditCloseListener(BuyShopCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
