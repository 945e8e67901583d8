/*
 * Opens the goods search screen, passing the owner's tid and extraShopId as the "tid" and "shopId"
 * extras.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class GoodsXGJSearchClickListener implements View.OnClickListener
{
    final GoodsXGJActivity owner;
    
    GoodsXGJSearchClickListener(final GoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onClick(final View v) {
        // Raised on every click, before the search screen starts; no result is requested back.
        this.owner.needRefresh = true;
        final Intent intent = new Intent(this.owner.context, (Class)SearchGoodsXGJActivity.class);
        intent.putExtra("tid", this.owner.tid);
        intent.putExtra("shopId", this.owner.extraShopId);
        this.owner.startActivity(intent);
    }
}
