/*
 * Volley success callback for the unlike request on ThingsDetailActivity. When the JSON status is
 * 1 it resets praiseState to "0", shows the unliked icon and lowers the displayed like count.
 */
package com.rentelix.home.things;

import android.widget.Toast;

import com.rentelix.home.R;

import org.json.JSONException;
import org.json.JSONObject;

class UnlikeResponseListener implements com.android.volley.Response.Listener {

	final ThingsDetailActivity activity;

	UnlikeResponseListener(ThingsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		String temp = (String) response;
		handleUnlikeResponse(temp);
	}

	/**
	 *
	 * @param string
	 * @discription 处理网络请求返回结果
	 */
	public void handleUnlikeResponse(String string) {
		try {
			JSONObject object = new JSONObject(string);
			int status = object.getInt("status");
			String info = object.getString("info");

			if (status == 1) {
				// 服务器取消点赞成功后
				// 更改按钮的图片资源状态
				// 更改点赞数并在界面显示
				activity.praiseState = "0";
				activity.likeIcon.setImageResource(R.drawable.like_icon);
				// The count is decremented locally rather than read back from the server, so a
				// loveCount of 12 becomes 11 and the view shows "11"; appending "" only turns the
				// int into text.
				activity.loveCount--;
				activity.likeCountView.setText(new StringBuilder().append(activity.loveCount).append("").toString());
				Toast.makeText(activity.context, "取消点赞成功", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(activity.context, info, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
