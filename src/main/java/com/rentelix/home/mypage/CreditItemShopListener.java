/*
 * Click handler that opens ShopCreditActivity, passing the activity's current credit value as the
 * eventCredit extra for the next screen to read.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

class CreditItemShopListener implements View.OnClickListener {
    final CreditItemActivity activity;

    CreditItemShopListener(CreditItemActivity activity) {
        this.activity = activity;
    }

    //	消费积分
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ShopCreditActivity.class);
		intent.putExtra("eventCredit", activity.credit);
		activity.startActivity(intent);
	}
}
