/*
 * Network callback for the CoinItemActivity list that first dismisses the loading dialog on every
 * outcome. On state 1 it passes the content to parseItems. Otherwise it stops both refresh
 * indicators, when refreshView exists, so the list is not left refreshing.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class CoinItemResponseListener implements VolleyEventListener {
    final CoinItemActivity activity;

    CoinItemResponseListener(CoinItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        LoadingDialog.dismiss(activity.context);
        if (state == 1) {
            activity.parseItems(content);
        } else {
            if (activity.refreshView != null) {
                activity.refreshView.onHeaderRefreshComplete();
                activity.refreshView.onFooterRefreshComplete();
            }
        }
    }
}
