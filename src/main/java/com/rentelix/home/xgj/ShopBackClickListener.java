/*
 * Back button handler that finishes the shop list screen.
 */
package com.rentelix.home.xgj;

import android.view.View;

class ShopBackClickListener implements View.OnClickListener {

    final ShopXGJActivity activity;

    ShopBackClickListener(ShopXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
