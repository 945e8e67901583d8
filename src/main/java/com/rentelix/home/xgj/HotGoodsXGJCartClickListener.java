/*
 * Opens the cart screen and raises needRefresh. Unlike the other cart buttons, it does not check
 * login state first.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class HotGoodsXGJCartClickListener implements View.OnClickListener
{
    final HotGoodsXGJActivity owner;
    
    HotGoodsXGJCartClickListener(final HotGoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onClick(final View v) {
        this.owner.startActivity(new Intent(this.owner.context, (Class)MyCarXGJActivity.class));
        this.owner.needRefresh = true;
    }
}
