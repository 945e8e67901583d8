/*
 * Network callback for the CreditItemActivity list that dismisses the loading dialog on both
 * branches. State 1 sends the content to parseEvents. Any other state only ends the header and
 * footer refresh of refreshView, when it exists.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class CreditItemResponseListener implements VolleyEventListener {
    final CreditItemActivity activity;

    CreditItemResponseListener(CreditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1) {
            LoadingDialog.dismiss(activity.context);
            activity.parseEvents(content);
        } else {
            LoadingDialog.dismiss(activity.context);
            if (activity.refreshView != null) {
                activity.refreshView.onHeaderRefreshComplete();
                activity.refreshView.onFooterRefreshComplete();
            }
        }
    }
}
