/*
 * Shows or hides the goods scroll view depending on whether the goods request succeeded. On
 * success it passes the raw reply to fillDetail.
 */
package com.rentelix.home.group_buy;

import android.view.View;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class GoodsDataResponse implements VolleyEventListener {

    final GroupSelGoodsActivity activity;

    GoodsDataResponse(GroupSelGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String tag, int status, int state, String error, String data, HashMap timeout) {
        // Unlike the address replies, no loading dialog is dismissed here; any failure hides the
        // whole scroll view.
        if (state == 1) {
            //请求成功
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.fillDetail(data);
        } else {
            //请求失败
            activity.scrollView.setVisibility(View.GONE);
        }
    }
}
