/*
 * Closes the loading dialog whenever the request completes, whatever the result, then passes the
 * body and result code to PayOrderActivity.onHashResult.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class PayOrderRequestListener implements VolleyEventListener {
    final PayOrderActivity activity;

    PayOrderRequestListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String requestTag, int method, int resultCode, String subTag,
                            String res, HashMap param) {
        // Because the dialog is dismissed first, it closes even if onHashResult throws.
        LoadingDialog.dismiss(activity.context);
        activity.onHashResult(res, resultCode);
    }
}
