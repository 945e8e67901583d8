/*
 * Closes the loading dialog, then passes the detail or pay reply to handleDetailResponse along
 * with its result code and request URL.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class OrderPayResponseListener implements VolleyEventListener {
	final OrderDetailXGJActivity activity;

	OrderPayResponseListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		LoadingDialog.dismiss(activity.context);
		activity.handleDetailResponse(result, resultCode, reqUrl);
	}
}
