/*
 * Receives the goods request result for one position. The loading dialog is always dismissed
 * first; then status 1 hands timeStamp_msg to onGoodsLoaded, and any other status ends the refresh
 * for that position.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class GoodsSimpleTwoVolleyCallback implements VolleyEventListener {
	/**
	 * The position the request was made for, passed back unchanged to whichever owner method runs.
	 */
	private final int position;
	final GoodsSimpleTwoXGJ owner;

	GoodsSimpleTwoVolleyCallback(GoodsSimpleTwoXGJ owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void volleyEvent(String result, String id, int result_code,
			int status_code, String reason_msg,
			String timeStamp_msg, HashMap param) {
		LoadingDialog.dismiss(owner.context);
		if (status_code == 1) {
			// 请求数据成功
			this.owner.onGoodsLoaded(timeStamp_msg, this.position);
		} else {
			// 请求数据失败
			this.owner.finishRefresh(this.position);
		}
	}
}
