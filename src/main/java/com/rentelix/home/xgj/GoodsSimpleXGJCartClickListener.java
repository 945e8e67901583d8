/*
 * Cart button handler that checks login through MyApp on every click. A logged-out user is sent to
 * the login screen, and a logged-in user to the cart screen.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class GoodsSimpleXGJCartClickListener implements View.OnClickListener {
	final GoodsSimpleXGJActivity owner;

	GoodsSimpleXGJCartClickListener(GoodsSimpleXGJActivity activity) {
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
			// Raised only when the cart actually opens; the login path leaves needRefresh
			// unchanged.
			this.owner.needRefresh = true;
		}
	}
}
