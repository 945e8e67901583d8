/*
 * Handles the goods list reply for the shop credit screen. It passes the response to
 * owner.parseGoods on success and ends refreshing otherwise.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ShopCreditExchangeListener implements VolleyEventListener {
    final ShopCreditActivity owner;

    ShopCreditExchangeListener(ShopCreditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // The dialog is dismissed first, so it closes on both success and failure.
        LoadingDialog.dismiss(owner.context);

        if (successCode == 1) {
            owner.parseGoods(response);
        } else {
            // On failure, both the header and footer refresh are completed so neither stays
            // pending. The null check covers a screen without a refresh view.
            if (owner.refreshView != null) {
                owner.refreshView.onHeaderRefreshComplete();
                owner.refreshView.onFooterRefreshComplete();
            }
        }
    }
}
