/*
 * Runnable that saves the detail screen's current goods, with the given quantity, to the cart
 * store. It then posts a what 2 message carrying the quantity in arg1.
 */
package com.rentelix.home.xgj;

import android.os.Message;

import java.util.HashMap;

class GoodsRecordRunnable implements Runnable {
	final GoodsDetailActivity activity;

	private final int quantity;

	GoodsRecordRunnable(GoodsDetailActivity activity, int goodsNum) {
		this.activity = activity;
		this.quantity = goodsNum;
	}

	@Override
	public void run() {
		// Numeric fields are stored as strings. The key names match the ones CartAddTask uses,
		// including the two sql_ keys.
		HashMap map = new HashMap();

		map.put("goodsId", activity.goodsId);
		map.put("goodsName", activity.goodsName);
		map.put("goodsPrice", activity.price);
		map.put("goodsNum", quantity + "");
		map.put("shopId", activity.shopId);
		map.put("shopName", activity.shopName);
		map.put("goodsPic", activity.picUrl);
		map.put("goodsSpec", activity.spec);
		map.put("classifyId", activity.cateId);
		map.put("isDelay", activity.isDelay); // 是否延时
		map.put("sql_isLimited", activity.isLimited); // 是否限购
		map.put("sql_limitCounts", activity.limitCount + "");// 限购数量
		map.put("storageCounts", activity.stock + "");// 商品库存
		map.put("isRealtime", activity.isRealtime); // 是否即时

		activity.cartManager.saveGoods(map);

		Message msg = new Message();
		msg.arg1 = quantity;
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}
}
