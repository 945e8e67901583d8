package com.rentelix.home.things;

import android.widget.Toast;

class CollectErrorListener implements com.a.a.q.a_2 {
	final ThingsDetailActivity activity;

	CollectErrorListener(ThingsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.a.a.v error) {
		Toast.makeText(activity.context, "请求失败:" + error, Toast.LENGTH_SHORT).show();
	}
}
