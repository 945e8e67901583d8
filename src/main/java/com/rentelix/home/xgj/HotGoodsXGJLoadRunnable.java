/*
 * Loads cart contents from cart.getAllGoods into the owner's cartItems, then posts message 1 to
 * the owner's handler so the result can be shown.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class HotGoodsXGJLoadRunnable implements Runnable
{
    final HotGoodsXGJActivity owner;
    
    HotGoodsXGJLoadRunnable(final HotGoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void run() {
        this.owner.cartItems = this.owner.cart.getAllGoods();
        final Message msg = new Message();
        msg.what = 1;
        this.owner.handler.sendMessage(msg);
    }
}
