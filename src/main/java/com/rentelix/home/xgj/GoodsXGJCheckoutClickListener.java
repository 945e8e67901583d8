/*
 * Checkout button handler that acts like the cart button. Logged-out users are sent to the login
 * screen. Logged-in users go to the cart screen, where checkout continues, and needRefresh is
 * raised.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class GoodsXGJCheckoutClickListener implements View.OnClickListener
{
    final GoodsXGJActivity owner;
    
    GoodsXGJCheckoutClickListener(final GoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onClick(final View v) {
        final MyApp myApp = MyApp.getInstance();
        final boolean isLogin = myApp.isLoggedIn();
        if (!isLogin) {
            this.owner.startActivity(new Intent(this.owner.context, (Class)LoginActivity.class));
        }
        else {
            this.owner.startActivity(new Intent(this.owner.context, (Class)MyCarXGJActivity.class));
            this.owner.needRefresh = true;
        }
    }
}
