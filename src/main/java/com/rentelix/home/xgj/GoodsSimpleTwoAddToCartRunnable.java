/*
 * Builds a cart record for one product and saves it through the owner's cartDb, then posts message
 * 2 to the owner's handler. The fields come from a list row map, where they sit under
 * "sql_"-prefixed keys, and the quantity comes from the constructor. The saved map drops that
 * prefix for most keys but keeps it for sql_isLimited and sql_limitCounts. The save runs on
 * whichever thread executes this Runnable, and the handler message reports it back.
 */
package com.rentelix.home.xgj;

import android.os.Message;

import java.util.HashMap;

class GoodsSimpleTwoAddToCartRunnable implements Runnable {
	/**
	 * Source row from the product list; only read here, with each value cast to String.
	 */
	private final HashMap goodsMap;
	private final String goodsNum;
	final GoodsSimpleTwoXGJ owner;

	GoodsSimpleTwoAddToCartRunnable(GoodsSimpleTwoXGJ owner, HashMap goodsMap,
			String num) {
		this.owner = owner;
		this.goodsMap = goodsMap;
		this.goodsNum = num;
	}

	@Override
	public void run() {
		// 在数据库中保存商品数据。数据包括"goodsId, goodsName, goodsPrice,
		// goodsNum, shopId, shopName, goodsPic, goodsSpec, classifyId,
		// isDelay, sql_isLimited, sql_limitCounts, storageCounts, isRealtime".
		HashMap goodsMap = new HashMap();
		goodsMap.put("goodsId", (String) this.goodsMap.get("sql_goodsId"));
		goodsMap.put("goodsName",
				(String) this.goodsMap.get("sql_goodsName"));
		goodsMap.put("goodsPrice",
				(String) this.goodsMap.get("sql_goodsPrice"));
		// The count is taken from the constructor, not the row, so the same row can be saved with
		// any quantity.
		goodsMap.put("goodsNum", goodsNum);
		goodsMap.put("shopId", (String) this.goodsMap.get("sql_shopId"));
		goodsMap.put("shopName",
				(String) this.goodsMap.get("sql_shopName"));
		goodsMap.put("goodsPic",
				(String) this.goodsMap.get("sql_goodsPic"));
		goodsMap.put("goodsSpec",
				(String) this.goodsMap.get("sql_goodsSpec"));
		goodsMap.put("classifyId",
				(String) this.goodsMap.get("sql_classifyId"));
		goodsMap.put("isDelay", (String) this.goodsMap.get("sql_isDelay"));
		goodsMap.put("sql_isLimited",
				(String) this.goodsMap.get("sql_isLimited"));
		goodsMap.put("sql_limitCounts",
				(String) this.goodsMap.get("sql_limitCounts"));
		goodsMap.put("storageCounts",
				(String) this.goodsMap.get("sql_storageCounts"));
		goodsMap.put("isRealtime",
				(String) this.goodsMap.get("sql_isRealtime"));
		this.owner.cartDb.saveGoods(goodsMap);
		Message msg = new Message();
		// Code 2 marks this message as the finished save, apart from the owner's other handler
		// messages.
		msg.what = 2;
		owner.handler.sendMessage(msg);
	}
}
