/*
 * Cart button handler that checks login through MyApp on every click. A logged-out user is sent to
 * login, and a logged-in user to the cart screen.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class GoodsXGJCartClickListener implements View.OnClickListener
{
    final GoodsXGJActivity owner;
    
    GoodsXGJCartClickListener(final GoodsXGJActivity activity) {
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
            // Raised only after the cart screen is started; the login path leaves needRefresh
            // untouched.
            this.owner.needRefresh = true;
        }
    }
}
