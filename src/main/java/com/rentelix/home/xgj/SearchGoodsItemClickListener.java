/*
 * Opens the detail screen for the tapped search result.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SearchGoodsItemClickListener implements AdapterView.OnItemClickListener {

    final SearchGoodsXGJActivity activity;

    SearchGoodsItemClickListener(SearchGoodsXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 跳转至商品详情页
        Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
        // position indexes goodsList directly, so the adapter's rows must follow the same order;
        // each entry is a HashMap whose goodsId value is sent as the id extra.
        intent.putExtra("id", (String) ((HashMap) activity.goodsList.get(position)).get("goodsId"));
        // The detail screen is started for a result, with request code 0.
        activity.startActivityForResult(intent, 0);
    }
}
