/*
 * Network callback for the coupon list. State 1 with non-null content is handed to parseCoupons,
 * and this callback does not dismiss the loading dialog on that path. Any other result dismisses
 * the dialog and, if the list exists, ends its refresh, resets load-more and calls setNoData(0).
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class CouponResponseListener implements VolleyEventListener {
    final CouponActivity activity;

    CouponResponseListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1 && content != null) {
            activity.parseCoupons(content);
        } else {
            LoadingDialog.dismiss(activity.context);
            if (activity.listView != null) {
                activity.listView.finishRefresh();
                activity.listView.resetLoadMoreState();
                activity.listView.setNoData(0);
            }
        }
    }
}
