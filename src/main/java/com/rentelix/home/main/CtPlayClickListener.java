/*
 * Opens CtPlayActivity when clicked, passing the strings stored under "usertitle" and "userurl" in
 * the given preferences as the "title" and "url" extras.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.rentelix.home.homepage.CtPlayActivity;

class CtPlayClickListener implements View.OnClickListener {
	final PhoneRegActivity activity;
	private final SharedPreferences preferences;

	CtPlayClickListener(PhoneRegActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onClick(View v) {
		// Both reads default to null, so a key that was never saved sends a null extra rather than
		// failing.
		String usertitle = preferences.getString("usertitle", null);
		String userurl = preferences.getString("userurl", null);
		Intent intent = new Intent(activity.context, CtPlayActivity.class);
		intent.putExtra("title", usertitle);
		intent.putExtra("url", userurl);
		activity.startActivity(intent);
	}
}
