/*
 * Opens a shop's goods screen when a row of the activity's shop list is tapped. It reads the shop
 * id, name, tid and view type from that row's map.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

class ErrandsItemClickListener implements AdapterView.OnItemClickListener {
  final ErrandsXGJActivity activity;

  ErrandsItemClickListener(ErrandsXGJActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // List positions include leading rows: with a header, position 2 maps to shopList index 0;
    // without one, position 1 does. Taps on earlier rows are ignored.
    int realPosition = 0;
    if (activity.hasHeader) {
      realPosition = position - 2;
    } else {
      realPosition = position - 1;
    }

    if (realPosition >= 0) {
      String viewType = (String) ((HashMap) activity.shopList.get(realPosition)).get("view");
      String shopId = (String) ((HashMap) activity.shopList.get(realPosition)).get("id");
      String shopName = (String) ((HashMap) activity.shopList.get(realPosition)).get("shopName");
      String tid = (String) ((HashMap) activity.shopList.get(realPosition)).get("tid");
      // A row with an empty or missing tid or shop id opens nothing.
      if (tid == null || "".equals(tid)) {
        return;
      }

      if (shopId == null || "".equals(shopId)) {
        return;
      }

      Intent intent = null;
      // A view type of image, ignoring surrounding spaces, picks the simple goods screen; any
      // other value, including none, picks the regular one.
      if (CommonUtils.isMeaningfulString(viewType) && viewType.trim().equals("image")) {
        intent = new Intent(activity.context, GoodsSimpleXGJActivity.class);
      } else {
        intent = new Intent(activity.context, GoodsXGJActivity.class);
      }
      // The activity's pendingMessage is passed along as the bigName extra.
      intent.putExtra("bigName", activity.pendingMessage);
      intent.putExtra("shopId", shopId);
      intent.putExtra("shopName", shopName);
      intent.putExtra("tid", tid);

      activity.startActivity(intent);
    }
  }
}
