/*
 * Hands the body and result code of each goods search reply to onGoodsResponse, ignoring the URL,
 * tags and parameters.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class SearchGoodsResponseListener implements VolleyEventListener {

    final SearchGoodsXGJActivity activity;

    SearchGoodsResponseListener(SearchGoodsXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String requestTag, int method, int resultCode,
                            String subTag, String res, HashMap param) {
        activity.onGoodsResponse(res, resultCode);
    }
}
