/*
 * Hides the loading dialog when the shop list reply arrives, success or not, then passes the body
 * and result code to handleShopResponse.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class ShopResponseListener implements VolleyEventListener {
    final ShopXGJActivity activity;

    ShopResponseListener(ShopXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String requestTag, int method,
                            int resultCode, String subTag, String res, HashMap param) {
        // 隐藏遮罩层
        LoadingDialog.dismiss(activity.context);
        activity.handleShopResponse(res, resultCode);
    }
}
