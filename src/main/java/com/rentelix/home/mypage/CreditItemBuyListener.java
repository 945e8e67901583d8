/*
 * Click handler that opens BuyShopCreditActivity from CreditItemActivity with no extras. It leaves
 * the current screen open beneath it.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

class CreditItemBuyListener implements View.OnClickListener {
    final CreditItemActivity activity;

    CreditItemBuyListener(CreditItemActivity activity) {
        this.activity = activity;
    }

    //	购买彤心
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, BuyShopCreditActivity.class);
		activity.startActivity(intent);
	}
}
