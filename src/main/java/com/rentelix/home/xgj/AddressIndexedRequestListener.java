/*
 * Handles the result of an address request tied to one list index. It hides the loading dialog
 * first, then passes that index and the success code to the activity's onSetDefaultResult.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 按索引处理地址请求结果的网络回调
 */
class AddressIndexedRequestListener implements VolleyEventListener {

    final AddressXGJActivity addressActivity;
    /**
     * List position the request was made for, fixed when the listener is created.
     */
    private final int requestIndex;

    AddressIndexedRequestListener(AddressXGJActivity addressActivity, int index) {
        super();
        this.addressActivity = addressActivity;
        this.requestIndex = index;
    }

    @Override
    public void volleyEvent(String url_mapping, String url_http, int method, int suc_no,
                            String message, String element, HashMap map) {
        LoadingDialog.dismiss(addressActivity.context);
        addressActivity.onSetDefaultResult(requestIndex, suc_no);
    }
}
