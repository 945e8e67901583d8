/*
 * Opens the detail screen for a tapped hot product with request code 0, passing the row's
 * "goodsId" as the "id" extra.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class HotGoodsXGJItemClickListener implements AdapterView.OnItemClickListener
{
    final HotGoodsXGJActivity owner;
    
    HotGoodsXGJItemClickListener(final HotGoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final Intent intent = new Intent(this.owner.context, (Class)GoodsDetailActivity.class);
        // Positions map straight onto goodsItems with no offset, unlike
        // GoodsSimpleTwoItemClickListener, which subtracts one.
        intent.putExtra("id", (String)((HashMap)this.owner.goodsItems.get(position)).get("goodsId"));
        this.owner.startActivityForResult(intent, 0);
    }
}
