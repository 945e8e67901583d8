/*
 * Handles the exchange screen's network reply. The loading dialog is dismissed first on every
 * path. A resultState of 1 hands the JSON body to ExchangeActivity.parseDetail; any other value
 * shows the empty layout with the returned message.
 */
package com.rentelix.home.mypage;

import android.view.View;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ExchangeResponseListener implements VolleyEventListener {
    final ExchangeActivity activity;

    ExchangeResponseListener(ExchangeActivity exchangeActivity) {
        this.activity = exchangeActivity;
    }

    @Override
    public void volleyEvent(String url, String tag, int type, int resultState, String msg, String jsondata, HashMap uriparams) {
        LoadingDialog.dismiss(activity.context);
        if (resultState == 1) {
            activity.parseDetail(jsondata);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyText.setText(msg);
        }
    }
}
