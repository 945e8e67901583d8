/*
 * Handles the hot goods request. The loading dialog always closes, and only status 1 passes
 * timeStamp_msg to parseGoods; any other status changes nothing else.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class HotGoodsXGJVolleyCallback implements VolleyEventListener
{
    final HotGoodsXGJActivity owner;
    
    HotGoodsXGJVolleyCallback(final HotGoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void volleyEvent(final String result, final String id, final int result_code, final int status_code, final String reason_msg, final String timeStamp_msg, final HashMap param) {
        LoadingDialog.dismiss(this.owner.context);
        if (status_code == 1) {
            this.owner.parseGoods(timeStamp_msg);
        }
    }
}
