/*
 * Handles the plus button on the goods detail screen. It reads the current quantity from numEdit,
 * adds one, and checks the new value against a cap taken from limitCount and stock before passing
 * it to updateCartButton. A value over the cap only shows a toast.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.Toast;

class AddQuantityListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	AddQuantityListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View rv) {
		// 限购且有库存时，以限购数量和库存中较小者为上限；
		// 只限购或只有库存时，以其为上限；否则不设上限

		if (activity.limitCount > 0 && activity.stock > -1) {
			// With both caps set, the smaller one wins: limit 5 and stock 3 give a cap of 3, so
			// going from 3 to 4 shows the stock message and changes nothing.
			if (activity.limitCount > activity.stock) {
				int nowStock = activity.stock;
				int addNum = Integer.valueOf(activity.numEdit.getText().toString()) + 1;

				if (addNum > nowStock) {
					Toast.makeText(activity.context, "库存不足", Toast.LENGTH_SHORT).show();
				} else {
					activity.updateCartButton(addNum);
				}
			} else {
				int nowLimitCount = activity.limitCount;
				int addNum = Integer.valueOf(activity.numEdit.getText().toString()) + 1;

				if (addNum > nowLimitCount) {
					Toast.makeText(activity.context, "超过限购数量", Toast.LENGTH_SHORT).show();
				} else {
					activity.updateCartButton(addNum);
				}
			}
		} else if (activity.limitCount > 0 && activity.stock <= -1) {
			int nowLimitCount = activity.limitCount;
			int addNum = Integer.valueOf(activity.numEdit.getText().toString()) + 1;

			if (addNum > nowLimitCount) {
				Toast.makeText(activity.context, "超过限购数量", Toast.LENGTH_SHORT).show();
			} else {
				activity.updateCartButton(addNum);
			}
		} else if (activity.limitCount <= 0 && activity.stock > -1) {
			int nowStock = activity.stock;
			int addNum = Integer.valueOf(activity.numEdit.getText().toString()) + 1;

			if (addNum > nowStock) {
				Toast.makeText(activity.context, "超过库存数量", Toast.LENGTH_SHORT).show();
			} else {
				activity.updateCartButton(addNum);
			}
		} else { // 不限购且不限库存
			// Neither cap applies, so the increment is always accepted.
			int addNum = Integer.valueOf(activity.numEdit.getText().toString()) + 1;
			activity.updateCartButton(addNum);
		}
	}
}
