/*
 * Handles a coupon-list response for one of two load modes. The loading dialog is hidden first. A
 * success code of 1 passes the element text and the mode to onCouponsLoaded, and a failure ends
 * the list view's pending action.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 优惠券列表网络请求回调
 */
class CouponUseResponseListener implements VolleyEventListener {

    final CouponUseActivity couponActivity;
    /**
     * On failure, mode 0 calls loadData and mode 1 calls finishLoad; any other mode, or a null
     * list view, leads to no further call.
     */
    private final int loadMode;

    CouponUseResponseListener(CouponUseActivity couponActivity, int loadMode) {
        super();
        this.couponActivity = couponActivity;
        this.loadMode = loadMode;
    }

    @Override
    public void volleyEvent(String url_mapping, String url_http, int method, int suc_no,
                            String message, String element, HashMap map) {
        LoadingDialog.dismiss(couponActivity.context);

        if (suc_no == 1) {
            couponActivity.onCouponsLoaded(element, loadMode);
        } else if (couponActivity.listView != null && loadMode == 0) {
            couponActivity.listView.loadData();
        } else if (couponActivity.listView != null && loadMode == 1) {
            couponActivity.listView.finishLoad();
        }
    }
}
