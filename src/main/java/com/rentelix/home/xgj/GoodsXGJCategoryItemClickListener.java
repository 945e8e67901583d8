/*
 * Switches the product list to a tapped category. It marks the row selected in classifyAdapter,
 * restarts paging at page 1, takes the new categoryId from the row's "oneId", clears goodsItems
 * and calls loadGoods.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GoodsXGJCategoryItemClickListener implements AdapterView.OnItemClickListener
{
    final GoodsXGJActivity owner;
    
    GoodsXGJCategoryItemClickListener(final GoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int pos, final long id) {
        // errorCount holds the selected category index here, so tapping the already selected row
        // returns without reloading.
        if (this.owner.errorCount != pos) {
            this.owner.errorCount = pos;
            this.owner.classifyAdapter.setSelectedIndex(pos);
            this.owner.classifyAdapter.notifyDataSetChanged();
            this.owner.pageNo = 1;
            this.owner.categoryId = (String)((HashMap)this.owner.classifyItems.get(pos)).get("oneId");
            this.owner.goodsItems.clear();
            this.owner.loadGoods();
        }
    }
}
