/*
 * Handles the shop info request. Status 1 passes timeStamp_msg to parseShopInfo, and any other
 * status shows the owner's emptyView instead.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class GoodsXGJErrorVolleyCallback implements VolleyEventListener
{
    final GoodsXGJActivity owner;
    
    GoodsXGJErrorVolleyCallback(final GoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void volleyEvent(final String result, final String id, final int result_code, final int status_code, final String reason_msg, final String timeStamp_msg, final HashMap param) {
        if (status_code == 1) {
            this.owner.parseShopInfo(timeStamp_msg);
        }
        else {
            // Unlike the goods callbacks, this one dismisses no loading dialog on either branch.
            this.owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
