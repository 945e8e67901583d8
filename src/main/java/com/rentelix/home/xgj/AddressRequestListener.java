/*
 * Handles the address-list response. The loading dialog is hidden whatever the outcome. Only a
 * success code of 1 passes the returned element text to parseAddresses; on failure the list is
 * left unchanged.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 地址列表加载网络请求回调 - 解析返回数据
 */
class AddressRequestListener implements VolleyEventListener {

    final AddressXGJActivity addressActivity;

    AddressRequestListener(AddressXGJActivity addressActivity) {
        super();
        this.addressActivity = addressActivity;
    }

    @Override
    public void volleyEvent(String url_mapping, String url_http, int method, int suc_no,
                            String message, String element, HashMap map) {
        LoadingDialog.dismiss(addressActivity.context);
        if (suc_no == 1) {
            addressActivity.parseAddresses(element);
        }
    }
}
