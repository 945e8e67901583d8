/*
 * Handles the share-info reply for JoinActivity. On error code 1 it reads title, desc, pic and
 * link from the JSON and starts the share thread. Any other code closes the loading dialog.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class JoinResponseCallback implements VolleyEventListener {
	final JoinActivity activity;

	JoinResponseCallback(JoinActivity joinActivity) {
		activity = joinActivity;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url,
			String response, HashMap other) {
		try {
			if (errorCode == 1) { // 请求成功
				// A missing key throws JSONException, which also dismisses the dialog, so a
				// malformed reply does not leave the spinner open.
				JSONObject json = new JSONObject(response);
				String title = json.getString("title");
				String description = json.getString("desc");
				String pic = json.getString("pic");
				String link = json.getString("link");

				activity.startShareThread(link, title, description, pic);
			} else { // 数据异常
				LoadingDialog.dismiss(activity.context);
			}

		} catch (JSONException e) {
			LoadingDialog.dismiss(activity.context);
			e.printStackTrace();
		}
	}
	
}
