/*
 * Handles the confirm-receipt reply for an order. It clears the loading dialog and, on success,
 * shows a toast and reloads the order named by activity.orderId.
 */
package com.rentelix.home.group_buy;

import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class ConfirmReceiptResponse implements VolleyEventListener {

    final GroupOrderDetailActivity activity;

    ConfirmReceiptResponse(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String method, int errorID, int state, String error, String data, HashMap map) {
        LoadingDialog.dismiss(activity.context);
        // Failure states do nothing beyond dismissing the dialog.
        if (state == 1) {
            //确认成功
            Toast.makeText(activity.context, "确认收货成功", Toast.LENGTH_SHORT).show();
            //重新加载订单信息
            activity.loadOrder(activity.orderId);
        }
    }

}
