/*
 * Volley success callback for posting a reply on ThingsDetailActivity; it parses the string body
 * as JSON and reports the server's verdict in a toast without touching any activity state.
 */
package com.rentelix.home.things;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyResponseListener implements com.android.volley.Response.Listener {

	final ThingsDetailActivity activity;

	ReplyResponseListener(ThingsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		String content = (String) response;
		handleReplyResponse(content);
	}

	/**
	 *
	 * @param string
	 * @discription 处理网络请求返回结果
	 */
	public void handleReplyResponse(String string) {
		try {
			// Status 1 shows a fixed success toast and any other status shows the server's info
			// text; a parse failure is only printed and shows no toast.
			JSONObject object = new JSONObject(string);
			int status = object.getInt("status");
			String info = object.getString("info");
			if (status == 1) {
				// 服务器回复成功后
				Toast.makeText(activity.context, "回复成功", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(activity.context, info, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
