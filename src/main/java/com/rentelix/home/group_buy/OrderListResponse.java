/*
 * Order list reply handler that dismisses the loading dialog and passes the data, the state and
 * the list type fixed at construction to parseOrders.
 */
package com.rentelix.home.group_buy;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class OrderListResponse implements VolleyEventListener {

    final GroupOrderListActivity activity;

    /**
     * Set once per request, so each reply is parsed for the list type that requested it.
     */
    private final int type;

    OrderListResponse(GroupOrderListActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void volleyEvent(String url, String tag, int status, int state, String error, String data, HashMap timeout) {
        LoadingDialog.dismiss(activity.context);

        activity.parseOrders(data, state, type);
    }

}
