/*
 * On click, calls the activity's xgjPhone number, and does nothing when that number is not a
 * meaningful string.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentelix.home.util.CommonUtils;

class CallPhoneClickListener implements View.OnClickListener {
	final OrderCommentActivity activity;

	CallPhoneClickListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(CommonUtils.isMeaningfulString(activity.xgjPhone)) {
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+activity.xgjPhone));
			activity.startActivity(intent);
		}
	}
}
