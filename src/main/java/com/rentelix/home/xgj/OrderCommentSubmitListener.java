/*
 * Collects the comment text, star rating and selected problem keys, checks them, and hands the
 * request parameters to saveComment.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class OrderCommentSubmitListener implements View.OnClickListener {
	final OrderCommentActivity activity;

	OrderCommentSubmitListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.commentContent.getText().toString().trim();
		int starLevel = activity.getStarLevel();
		// Each selected key is added with a comma in front, so keys a and c give ",a,c";
		// substring(1) drops the first comma when the value is sent.
		String problemSel = "";
		for(int i=0; i<activity.problems.size(); i++) {
			HashMap<String, String> map = activity.problems.get(i);
			String isSel = map.get("isSel");
			if(isSel!=null&&isSel.equals("1")) {
				problemSel += ","+map.get("key");
			}
		}
		// A rating of zero is rejected. A rating below five also needs a problem or some text,
		// while five stars can be sent with neither.
		if(starLevel==0) {
			Toast.makeText(activity.context, "请对我们的服务评星", Toast.LENGTH_SHORT).show();
		}
		else if(problemSel.equals("")&&content.equals("")&&starLevel!=5) {
			Toast.makeText(activity.context, "请选择一项问题描述或填写描述", Toast.LENGTH_SHORT).show();
		}
		else {
			HashMap params = new HashMap();
			params.put("order_id", activity.orderId);
			if(!content.equals("")) {
				params.put("content", content);
			}
			// Stars are sent as a string, for example "4".
			params.put("stars", starLevel+"");
			// Selected problems are left out for a five-star rating even when some are ticked.
			if(!problemSel.equals("")&&starLevel!=5) {
				params.put("complain", problemSel.substring(1));
			}
			activity.saveComment(params);
		}
	}
}
