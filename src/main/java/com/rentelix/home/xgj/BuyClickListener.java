/*
 * Add-to-cart button handler: a user who is not logged in is sent to the login screen instead;
 * otherwise the trimmed quantity text is parsed and passed to addToCart.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

class BuyClickListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	BuyClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View rv) {
		if (!MyApp.getInstance().isLoggedIn()) {
			activity.startActivity(new Intent(activity.context, LoginActivity.class));
		} else {
			String str = activity.numEdit.getText().toString().trim();
			activity.addToCart(Integer.parseInt(str));
		}
	}
}
