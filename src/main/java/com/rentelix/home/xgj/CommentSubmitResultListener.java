/*
 * After a successful comment submit (result code 1), greys out the submit button, relabels it,
 * stops it taking clicks and thanks the user with a toast.
 */
package com.rentelix.home.xgj;

import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class CommentSubmitResultListener implements VolleyEventListener {
	final OrderCommentActivity activity;

	CommentSubmitResultListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		if(resultCode==1) {
			activity.submitButton.setBackgroundResource(R.drawable.order_grey_round_back);
			activity.submitButton.setText("已关闭");
			activity.submitButton.setClickable(false);
			Toast.makeText(activity.context, "感谢您对本次服务评价", Toast.LENGTH_SHORT).show();
		}
	}
}
