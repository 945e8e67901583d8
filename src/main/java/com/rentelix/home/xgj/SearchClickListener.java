/*
 * Search entry handler: it records a search_index analytics event first, then opens the goods
 * search screen.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final ErrandsXGJActivity activity;

	SearchClickListener(ErrandsXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 事件统计
		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "search_index");

		Intent intent = new Intent(activity.context, SearchGoodsXGJActivity.class);
		activity.startActivity(intent);
	}
}
