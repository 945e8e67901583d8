/*
 * Checkout button handler with the same behaviour as the cart button. Logged-out users go to the
 * login screen, and logged-in users go to the cart screen, where checkout continues.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class GoodsSimpleXGJCheckoutClickListener implements View.OnClickListener {
	final GoodsSimpleXGJActivity owner;

	GoodsSimpleXGJCheckoutClickListener(GoodsSimpleXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		MyApp myApp = MyApp.getInstance();
		boolean isLogin = myApp.isLoggedIn();
		if (!isLogin) {
			// 用户未登录，跳转到登陆界面
			Intent intent = new Intent(this.owner.context,
					LoginActivity.class);
			this.owner.startActivity(intent);
		} else {
			Intent intent = new Intent(this.owner.context,
					MyCarXGJActivity.class);
			this.owner.startActivity(intent);
			// Set only on the logged-in path, after the cart screen is started.
			this.owner.needRefresh = true;
		}
	}
}
