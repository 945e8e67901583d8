/*
 * Network callback for the BuyShopCreditActivity list. A state of 1 with non-null content goes to
 * onCreditsLoaded. Any other outcome only ends the header and footer refresh animations, and only
 * when refreshView exists.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class BuyShopCreditResponseListener implements VolleyEventListener {
    final BuyShopCreditActivity activity;

    BuyShopCreditResponseListener(BuyShopCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String tag, int taskId,
            int state, String message, String content, HashMap info) {
        if (content != null && state == 1) {
            activity.onCreditsLoaded(content);
        } else {
            if (activity.refreshView != null) {
                activity.refreshView.onHeaderRefreshComplete();
                activity.refreshView.onFooterRefreshComplete();
            }
        }
    }
}
