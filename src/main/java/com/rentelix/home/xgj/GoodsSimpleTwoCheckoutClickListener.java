/*
 * Checkout button handler that behaves exactly like the cart button: it reads MyApp's login state
 * on each click, then opens either the login screen or the cart screen, from which checkout
 * continues.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class GoodsSimpleTwoCheckoutClickListener implements View.OnClickListener {
	final GoodsSimpleTwoXGJ owner;

	GoodsSimpleTwoCheckoutClickListener(GoodsSimpleTwoXGJ owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		MyApp myApp = MyApp.getInstance();
		boolean isLogin = myApp.isLoggedIn();
		if (!isLogin) {
			// 用户未登录，跳转到登陆界面
			Intent intent = new Intent(owner.context,
					LoginActivity.class);
			owner.startActivity(intent);
		} else {
			Intent intent = new Intent(owner.context,
					MyCarXGJActivity.class);
			owner.startActivity(intent);
		}
	}
}
