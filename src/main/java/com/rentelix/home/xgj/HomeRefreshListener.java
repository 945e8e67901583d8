/*
 * After a successful refresh request, sets the errands activity's firstLoad flag and broadcasts
 * the updatehome action, so receivers registered for it can refresh. A failure changes nothing.
 */
package com.rentelix.home.xgj;

import android.content.Intent;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 跑腿模块刷新请求回调 - 通知首页刷新
 */
class HomeRefreshListener implements VolleyEventListener {

    final ErrandsXGJActivity errandsActivity;

    HomeRefreshListener(ErrandsXGJActivity errandsActivity) {
        super();
        this.errandsActivity = errandsActivity;
    }

    @Override
    public void volleyEvent(String url_mapping, String url_http, int method, int suc_no,
                            String message, String element, HashMap map) {
        if (suc_no == 1) {
            errandsActivity.firstLoad = true;
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("updatehome");
            errandsActivity.sendBroadcast(broadcastIntent);
        }
    }
}
