/*
 * Minus button handler: it decrements the quantity in numEdit and passes the new value to
 * updateCartButton, stopping at 0, so 1 becomes 0 but 0 stays unchanged.
 */
package com.rentelix.home.xgj;

import android.view.View;

class SubtractQuantityListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	SubtractQuantityListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int quantity = Integer.valueOf(activity.numEdit.getText().toString());
		if (quantity > 0) {
			quantity--;
			activity.updateCartButton(quantity);
		}
	}
}
