/*
 * Back button handler that finishes the owning HotGoodsXGJActivity, returning to the screen that
 * opened it.
 */
package com.rentelix.home.xgj;

import android.view.View;

class HotGoodsXGJBackClickListener implements View.OnClickListener
{
    final HotGoodsXGJActivity owner;
    
    HotGoodsXGJBackClickListener(final HotGoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onClick(final View v) {
        this.owner.finish();
    }
}
