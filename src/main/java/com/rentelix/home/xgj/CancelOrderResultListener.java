/*
 * Handles the reply to a cancel-order request: on result code 1 it toasts, returns pos and oid
 * with RESULT_OK and closes the detail screen, and for any other code it does nothing here.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class CancelOrderResultListener implements VolleyEventListener {
	final OrderDetailXGJActivity activity;

	CancelOrderResultListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	// 取消订单结果
	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		if(resultCode==1) {
			Toast.makeText(activity.context, "取消订单成功", Toast.LENGTH_SHORT).show();
			
			// 设置回调参数
			Intent intent = new Intent();
			// These are the same pos and oid extras the payment and back paths return.
			intent.putExtra("pos", activity.pos);
			intent.putExtra("oid", activity.oid);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
