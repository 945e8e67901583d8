/*
 * Opens the goods list for the tapped shop, choosing between two screens by the shop's view style.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import com.rentelix.home.util.CommonUtils;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

    final ShopXGJActivity activity;

    ShopItemClickListener(ShopXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String shopId, shopName, tid;
        // Each dataList entry is a HashMap of strings, and view, id, shopName and tid are read
        // from it.
        String style = (String) ((HashMap) activity.dataList.get(position)).get("view");
        shopId = (String) ((HashMap) activity.dataList.get(position)).get("id");
        shopName = (String) ((HashMap) activity.dataList.get(position)).get("shopName");
        tid = (String) ((HashMap) activity.dataList.get(position)).get("tid");
        // A row with a missing or empty tid or shopId does nothing, while a missing shopName still
        // goes through.
        if (tid == null || tid.equals("") || shopId == null || shopId.equals("")) {
            return;
        }
        Intent intent;
        // Only a style that trims to exactly "image" opens GoodsSimpleXGJActivity. For example, "
        // image " does, but "Image" or a null style opens GoodsXGJActivity.
        if (!CommonUtils.isMeaningfulString(style) || !style.trim().equals("image")) {
            intent = new Intent(activity.context, GoodsXGJActivity.class);
        } else {
            intent = new Intent(activity.context, GoodsSimpleXGJActivity.class);
        }
        // bigName carries the activity's title to the next screen.
        intent.putExtra("bigName", activity.title);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("tid", tid);
        // 启动activity
        activity.startActivity(intent);
    }
}
