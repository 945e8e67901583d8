/*
 * Updates one order row after a single-order refresh. It reads orderInfo.status from the JSON
 * reply, stores it as a string on the order at the saved position, and redraws the list.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import org.json.JSONObject;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class OrderStatusResponseListener implements VolleyEventListener {
	final OrderXGJActivity activity;
	/**
	 * Row index saved when the request was made; the list must still hold that order at this index
	 * when the reply arrives.
	 */
	private final int position;

	OrderStatusResponseListener(OrderXGJActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	// 刷新单个订单信息
	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		LoadingDialog.dismiss(activity.context);
		if(resultCode==1) {
			try {
				JSONObject jObject = new JSONObject(result);
				JSONObject jObject2 = jObject.getJSONObject("orderInfo");
				int status = jObject2.getInt("status");
				activity.orders.get(position).setStatus(status+"");
				activity.adapter.notifyDataSetChanged();
			}
			catch (Exception e) {
				// Malformed JSON or a missing field is only logged, and the row keeps its old
				// status.
				e.printStackTrace();
			}
		}
	}
}
