/*
 * Volley success callback for the collect request. The response arrives as an Object, is cast to
 * String and parsed as JSON. A status of 1 switches the activity's favoriteState to "1" and shows
 * the collected icon.
 */
package com.rentelix.home.things;

import android.widget.Toast;

import com.rentelix.home.R;

import org.json.JSONException;
import org.json.JSONObject;

class CollectResponseListener implements com.android.volley.Response.Listener {
	final ThingsDetailActivity activity;

	CollectResponseListener(ThingsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		String content = (String) response;
		handleCollectResponse(content);
	}

	/**
	 *
	 * @param content
	 * @discription 处理网络请求返回结果
	 */
	public void handleCollectResponse(String content) {
		try {
			// A body that isn't JSON, or that lacks status or info, goes to the catch and shows a
			// generic failure toast; the activity state is left unchanged.
			JSONObject object = new JSONObject(content);
			int status = object.getInt("status");
			String info = object.getString("info");
			if (status == 1) {
				// 服务器收藏成功后
				// 更改按钮的图片资源状态
				activity.favoriteState = "1";
				activity.collectIcon.setImageResource(R.drawable.collect_sel_icon);
				Toast.makeText(activity.context, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.context, info, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "收藏失败", Toast.LENGTH_SHORT).show();
		}
	}
}
