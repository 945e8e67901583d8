/*
 * Opens the login screen for a guest, or the shopping cart for a logged-in user.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class SearchCartButtonListener implements View.OnClickListener {

    final SearchGoodsXGJActivity activity;

    SearchCartButtonListener(SearchGoodsXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MyApp.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity.context, LoginActivity.class));
        } else {
            // 跳转至购物车页面
            activity.startActivity(new Intent(activity.context, MyCarXGJActivity.class));
            // needsRefresh is set only when the cart is opened; the login path leaves it
            // unchanged.
            activity.needsRefresh = true;
        }
    }
}
