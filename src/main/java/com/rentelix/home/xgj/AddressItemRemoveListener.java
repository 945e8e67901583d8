package com.rentelix.home.xgj;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 删除地址的网络请求回调
 */
class AddressItemRemoveListener implements VolleyEventListener {

    final AddressXGJActivity addressActivity;
    private final int requestIndex;
    private final Object requestItem;

    AddressItemRemoveListener(AddressXGJActivity addressActivity, int index) {
        super();
        this.addressActivity = addressActivity;
        this.requestIndex = index;
        this.requestItem = addressActivity.addressData.get(index);
    }

    @Override
    public void volleyEvent(String url_mapping, String url_http, int method, int suc_no,
                            String message, String element, HashMap map) {
        // On success the row captured when the request was sent is removed and the
        // list redrawn; failure leaves it unchanged.
        if (suc_no == 1) {
            addressActivity.addressData.remove(requestItem);
            addressActivity.adapter.notifyDataSetChanged();
        }
    }
}
