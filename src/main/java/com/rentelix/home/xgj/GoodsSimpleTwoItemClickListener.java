/*
 * Opens the detail screen for the tapped product with request code 1, first storing its list index
 * in the owner's selectedPosition.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GoodsSimpleTwoItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsSimpleTwoXGJ owner;

	GoodsSimpleTwoItemClickListener(GoodsSimpleTwoXGJ owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter positions run one ahead of goodsList: tapping position 3 stores 2 and reads the
		// sql_goodsId of goodsList entry 2.
		owner.selectedPosition = position - 1;
		Intent intent = new Intent(owner.context,
				GoodsDetailActivity.class);
		intent.putExtra("id",
				(String) ((HashMap) owner.goodsList.get(position - 1))
						.get("sql_goodsId"));
		owner.startActivityForResult(intent, 1);
	}
}
