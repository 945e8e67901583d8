/*
 * Handles the server reply to a pay request for one order in OrderXGJActivity. On success it
 * records that order's list index in pendingPosition. It then either forwards the raw reply to
 * fetchInBackground for Alipay, or parses WeChat pay fields from the reply and passes them to
 * launchWechatPay.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentelix.home.util.VolleyEventListener;

class OrderPayCallback implements VolleyEventListener {

    private final int index;
    final OrderXGJActivity activity;

    OrderPayCallback(OrderXGJActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void volleyEvent(String url, String requestTag, int method,
                            int resultCode, String subTag, String res, HashMap param) {
        // Any resultCode other than 1 is ignored, and pendingPosition is left untouched.
        if (resultCode == 1) {
            try {
                activity.pendingPosition = index;
                if (subTag.equals("alipay")) {
                    activity.fetchInBackground(res);
                } else if (subTag.equals("weixin")) {
                    JSONObject result = new JSONObject(res);
                    // 依次解析
                    String appId = result.getString("appid");
                    String partnerId = result.getString("partnerid");
                    String prepayId = result.getString("prepayid");
                    String pkg = result.getString("package");
                    String nonceStr = result.getString("noncestr");
                    String timeStamp = result.getString("timestamp");
                    String sign = result.getString("sign");
                    // 转发并支付
                    activity.launchWechatPay(partnerId, prepayId, pkg, nonceStr, timeStamp, sign);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
