/*
 * Volley callback for the goods detail request. It always closes the loading dialog, and only on
 * result 1 reveals the add-to-cart bar and hands the response to parseGoodsDetail.
 */
package com.rentelix.home.xgj;

import android.view.View;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class GoodsDetailCallback implements VolleyEventListener {
	final GoodsDetailActivity activity;

	GoodsDetailCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String describe, String url, int resource, int result, String failure, String response, HashMap params) {
		LoadingDialog.dismiss(activity.context); // 关闭加载框

		if (result == 1) {
			// The bar is made visible before parsing starts.
			activity.bottomAddView.setVisibility(View.VISIBLE); // 显示加入购物车按钮

			activity.parseGoodsDetail(response);
		}
	}
}
