/*
 * Closes the shop credit screen by finishing its owner when the bound view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class ShopCreditCloseListener implements View.OnClickListener {
    final ShopCreditActivity owner;

    ShopCreditCloseListener(ShopCreditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
