/*
 * Handles the reply to submitting an order with the chosen pay type. On code 1 it shows a success
 * toast and clears the cache. For Alipay it then passes the reply to loadOrderDetail; for any
 * other pay type it reads the WeChat pay fields from the reply, sets up the WeChat API, calls
 * sendWeixinPay and sets returnToOrders. Other codes do nothing, and any exception shows a
 * payment-failure toast.
 */
package com.rentelix.home.xgj;

import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

import org.json.JSONObject;

class SubmitOrderResponseListener implements VolleyEventListener {
    final SubOrderXGJActivity activity;
    private final int payType;

    SubmitOrderResponseListener(SubOrderXGJActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void volleyEvent(String business, String flag, int type, int code, String messgae, String response, HashMap extraMap) {
        try {
            if (code == 1) {
                Toast.makeText(activity.context, "提交订单成功", Toast.LENGTH_SHORT).show();
                activity.clearCache();
                // payType is a radio-button id, and any id other than rb_alipay takes the WeChat
                // path.
                if (payType == R.id.rb_alipay) {
                    activity.loadOrderDetail(response);
                } else {
                    JSONObject ja = new JSONObject(response);
                    // The API object is stored on the activity and registered before sendWeixinPay
                    // is called.
                    activity.wxApi = WXAPIFactory.createWXAPI(activity.context, "YOUR_WECHAT_APP_ID");
                    activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    ja.getString("appid");
                    // A missing key makes getString throw, which skips the payment call and shows
                    // the failure toast after the success toast has already appeared.
                    String partnerid = ja.getString("partnerid");
                    String prepayid = ja.getString("prepayid");
                    String packageValue = ja.getString("package");
                    String noncestr = ja.getString("noncestr");
                    String timestamp = ja.getString("timestamp");
                    String sign = ja.getString("sign");
                    activity.sendWeixinPay(partnerid, prepayid, packageValue, noncestr, timestamp, sign);
                    activity.returnToOrders = true;
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "发起支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
