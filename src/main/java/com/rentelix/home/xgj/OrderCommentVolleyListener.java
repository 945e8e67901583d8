/*
 * Receives the comment screen's order-detail reply. It closes the loading dialog for both success
 * and failure, then passes the raw result and result code to showOrderDetail.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class OrderCommentVolleyListener implements VolleyEventListener {
	final OrderCommentActivity activity;

	OrderCommentVolleyListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		LoadingDialog.dismiss(activity.context);
		activity.showOrderDetail(result, resultCode);
	}
}
