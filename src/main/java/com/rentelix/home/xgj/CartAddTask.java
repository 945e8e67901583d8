/*
 * Runnable that saves one goods item to the cart store and then reports back through the
 * activity's message handler. It copies fields from a map whose keys carry an sql_ prefix into the
 * key set that saveGoods takes and adds the chosen quantity. It then posts a what 1 message
 * carrying the view and the quantity.
 */
package com.rentelix.home.xgj;

import android.os.Message;
import android.widget.TextView;

import java.util.HashMap;

class CartAddTask implements Runnable {
  private final HashMap goodsInfo;
  private final String goodsNum;
  private final TextView view;
  final ErrandsXGJActivity activity;

  CartAddTask(ErrandsXGJActivity activity, HashMap goodsInfo, String goodsNum, TextView view) {
    this.activity = activity;
    this.goodsInfo = goodsInfo;
    this.goodsNum = goodsNum;
    this.view = view;
  }

  @Override
  public void run() {
    HashMap map = new HashMap();
    map.put("goodsId", (String) goodsInfo.get("sql_goodsId"));
    map.put("goodsName", (String) goodsInfo.get("sql_goodsName"));
    map.put("goodsPrice", (String) goodsInfo.get("sql_goodsPrice"));
    map.put("goodsNum", goodsNum);
    map.put("shopId", (String) goodsInfo.get("sql_shopId"));
    map.put("shopName", (String) goodsInfo.get("sql_shopName"));
    map.put("goodsPic", (String) goodsInfo.get("sql_goodsPic"));
    map.put("goodsSpec", (String) goodsInfo.get("sql_goodsSpec"));
    map.put("classifyId", (String) goodsInfo.get("sql_classifyId"));
    map.put("isDelay", (String) goodsInfo.get("sql_isDelay"));
    // These two keys keep their sql_ prefix in the saved map, unlike the others.
    map.put("sql_isLimited", (String) goodsInfo.get("sql_isLimited"));
    map.put("sql_limitCounts", (String) goodsInfo.get("sql_limitCounts"));
    map.put("storageCounts", (String) goodsInfo.get("sql_storageCounts"));
    map.put("isRealtime", (String) goodsInfo.get("sql_isRealtime"));

    activity.goodsDao.saveGoods(map);

    Message msg = new Message();
    msg.obj = view;
    // goodsNum must be an integer string, and it is parsed only after the save has run.
    msg.arg1 = Integer.parseInt(goodsNum);
    msg.what = 1;
    activity.messageHandler.sendMessage(msg);
  }
}
