/*
 * Toggles the owner's showImage between 0 and 1 and writes the new value into every goods row as
 * the "showImage" string. It then redraws the list through goodsAdapter.
 */
package com.rentelix.home.xgj;

import android.view.View;

import java.util.HashMap;

class GoodsXGJShowImageClickListener implements View.OnClickListener
{
    final GoodsXGJActivity owner;
    
    GoodsXGJShowImageClickListener(final GoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onClick(final View v) {
        // Any value other than 0 or 1 is left unchanged, yet it is still written to every row.
        if (this.owner.showImage == 1) {
            this.owner.showImage = 0;
        }
        else if (this.owner.showImage == 0) {
            this.owner.showImage = 1;
        }
        for (int i = 0; i < this.owner.goodsItems.size(); ++i) {
            ((HashMap) this.owner.goodsItems.get(i)).put("showImage", new StringBuilder(String.valueOf(this.owner.showImage)).toString());
        }
        this.owner.goodsAdapter.notifyDataSetChanged();
    }
}
