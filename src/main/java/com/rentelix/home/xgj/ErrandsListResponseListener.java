/*
 * Handles the shop-list response, and the loading dialog closes in every case. On a success code
 * of 1, the old shop list is cleared, the activity's loading flag is set and the element text is
 * parsed. Otherwise the list view's refresh indicator is stopped.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 商店列表请求回调 - 解析返回数据
 */
class ErrandsListResponseListener implements VolleyEventListener {

    final ErrandsXGJActivity errandsActivity;

    ErrandsListResponseListener(ErrandsXGJActivity activity) {
        super();
        this.errandsActivity = activity;
    }

    @Override
    public void volleyEvent(String url_mapping, String url_http, int method, int suc_no,
                            String message, String element, HashMap map) {
        LoadingDialog.dismiss(errandsActivity.context);

        if (suc_no == 1) {
            errandsActivity.shopList.clear();
            // While this flag is true, NetworkStateReceiver does not show the offline banner.
            errandsActivity.loading = true;
            errandsActivity.parseHomeData(element);
        } else if (errandsActivity.shopListView != null) {
            errandsActivity.shopListView.finishRefresh();
        }
    }
}
