/*
 * Handles the goods request result. The loading dialog closes whatever the outcome, and only
 * status 1 passes timeStamp_msg to parseGoods; any other status leaves the current list as it is.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class GoodsSimpleXGJVolleyCallback implements VolleyEventListener {
	final GoodsSimpleXGJActivity owner;

	GoodsSimpleXGJVolleyCallback(GoodsSimpleXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void volleyEvent(String result, String id, int result_code,
			int status_code, String reason_msg,
			String timeStamp_msg, HashMap param) {
		LoadingDialog.dismiss(owner.context);
		if (status_code == 1) {
			// 请求数据成功
			this.owner.parseGoods(timeStamp_msg);
		}
	}
}
