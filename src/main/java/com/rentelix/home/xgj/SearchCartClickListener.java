/*
 * Sends a guest to the login screen and a logged-in user to the shopping cart.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class SearchCartClickListener implements View.OnClickListener {
    final SearchGoodsXGJActivity activity;

    SearchCartClickListener(SearchGoodsXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MyApp.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity.context, LoginActivity.class));
        } else {
            // 跳转至购物车页面
            activity.startActivity(new Intent(activity.context, MyCarXGJActivity.class));
            // Only the cart path sets needsRefresh, and it does so after the cart activity is
            // started.
            activity.needsRefresh = true;
        }
    }
}
