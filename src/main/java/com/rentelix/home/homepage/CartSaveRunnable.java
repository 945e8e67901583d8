/*
 * Copies one goods row into a cart record and saves it through the activity's mgr, then posts
 * message 1 to the activity's myHandler. As a Runnable, saveGoods runs on whichever thread
 * executes run(). The Handler lets the code on its own thread react only after the save has
 * returned.
 */
package com.rentelix.home.homepage;

import android.os.Message;

import java.util.HashMap;

class CartSaveRunnable implements Runnable {
    final TeaAndDishActivity activity;
    /**
     * Source row whose values sit under keys prefixed "sql_"; each value is cast to String, so a
     * non-String value stops run() with a ClassCastException before anything is saved.
     */
    private final HashMap map;
    private final String goodsNum;

    CartSaveRunnable(TeaAndDishActivity activity, HashMap map, String goodsNum) {
        this.activity = activity;
        this.map = map;
        this.goodsNum = goodsNum;
    }

    @Override
    public void run() {
        // Most source keys lose their "sql_" prefix here, so "sql_goodsId" becomes "goodsId"; the
        // two limit keys below keep the prefix as they stand.
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("goodsId", (String) map.get("sql_goodsId"));
        map1.put("goodsName", (String) map.get("sql_goodsName"));
        map1.put("goodsPrice", (String) map.get("sql_goodsPrice"));
        map1.put("goodsNum", goodsNum);
        map1.put("shopId", (String) map.get("sql_shopId"));
        map1.put("shopName", (String) map.get("sql_shopName"));
        map1.put("goodsPic", (String) map.get("sql_goodsPic"));
        // 规格
        map1.put("goodsSpec", (String) map.get("sql_goodsSpec"));
        map1.put("classifyId", (String) map.get("sql_classifyId"));
        // 是否可以配送延时
        map1.put("isDelay", (String) map.get("sql_isDelay"));
        // 是否限量
        map1.put("sql_isLimited", (String) map.get("sql_isLimited"));
        // 限量值
        map1.put("sql_limitCounts", (String) map.get("sql_limitCounts"));
        // 库存数
        map1.put("storageCounts", (String) map.get("sql_storageCounts"));
        // 是否是实时配送
        map1.put("isRealtime", (String) map.get("sql_isRealtime"));
        // goodsNum comes from the constructor, not from the row, so the saved quantity is whatever
        // the caller chose.
        activity.mgr.saveGoods(map1);
        // Message 1 is sent only after saveGoods returns.
        Message message = new Message();
        message.what = 1;
        activity.myHandler.sendMessage(message);
    }
}
