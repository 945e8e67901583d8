/*
 * Routes a successful payment-parameters reply by its request key. An "alipay" reply is passed
 * whole to startWxPay. A "weixin" reply is parsed as JSON, and its fields go to sendPayRequest
 * after the WeChat API is set up. Other keys and failure codes are ignored.
 */
package com.rentelix.home.xgj;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentelix.home.util.VolleyEventListener;

class PayVolleyListener implements VolleyEventListener {
	final OrderDetailXGJActivity activity;

	PayVolleyListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		if(resultCode==1) {
			try {
				if(reqUrl.equals("alipay")) {
					activity.startWxPay(result);
				}
				else if(reqUrl.equals("weixin")) {
					JSONObject jObject = new JSONObject(result);
					String appId = "YOUR_WX_APP_ID";
					// The WeChat API object is created and registered on every reply, then stored
					// on the activity.
					activity.wxPayApi = WXAPIFactory.createWXAPI(activity.context, appId);
					activity.wxPayApi.registerApp(appId);
					@SuppressWarnings("unused")
					String appid = jObject.getString("appid");
					// Each getString throws JSONException if its field is missing, which skips the
					// pay request; the catch only logs it.
					String partnerid = jObject.getString("partnerid");
					String prepayid = jObject.getString("prepayid");
					String packageName = jObject.getString("package");
					String noncestr = jObject.getString("noncestr");
					String timestamp = jObject.getString("timestamp");
					String sign = jObject.getString("sign");
					activity.sendPayRequest(partnerid, prepayid, packageName, noncestr, timestamp, sign);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
