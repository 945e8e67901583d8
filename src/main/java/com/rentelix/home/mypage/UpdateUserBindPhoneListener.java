/*
 * Click handler that routes by whether a phone is already set. If one is, it opens
 * UpdateBindPhoneOneActivity with that number as phoneReal; otherwise it opens BindPhoneActivity.
 * Both use request code 4.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

class UpdateUserBindPhoneListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserBindPhoneListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    //	绑定电话
    public void onClick(View arg0) {
    	// Null, an empty string and the literal text "null" all count as having no phone.
    	if(activity.phone != null && !activity.phone.equals("") && !activity.phone.equals("null")){
    		Intent intent = new Intent(activity.context, UpdateBindPhoneOneActivity.class);
    		intent.putExtra("phoneReal", activity.phone);
    		activity.startActivityForResult(intent, 4);
    	}
    	else{
    		Intent intent = new Intent(activity.context, BindPhoneActivity.class);
    		activity.startActivityForResult(intent, 4);
    	}
    }
}
