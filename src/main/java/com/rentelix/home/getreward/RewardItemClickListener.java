/*
 * Opens the event for a tapped row of RewardHomeActivity's list. Position 0 is ignored and row n
 * uses rewardList entry n - 1, and users who are not logged in are sent to LoginActivity instead.
 * An event_link equal to "leifeng" opens LeifengActivity. Any other link opens CtPlayActivity with
 * the link and title as "url" and "title" extras, and each path logs its own MobclickAgent event.
 */
package com.rentelix.home.getreward;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.homepage.CtPlayActivity;
import com.rentelix.home.main.LoginActivity;

import java.util.HashMap;

class RewardItemClickListener implements AdapterView.OnItemClickListener {
	final RewardHomeActivity activity;

	RewardItemClickListener(RewardHomeActivity rewardHomeActivity) {
		activity = rewardHomeActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (position < 1) {
			return;
		}
		if (!MyApp.getInstance().isLoggedIn()) {
			AppConstants.screenHeight = 1;
			activity.startActivity(new Intent(activity.context, LoginActivity.class));
			return;
		}

		// Both values are trimmed, so a link with surrounding spaces still matches "leifeng".
		String link = ((String)((HashMap)activity.rewardList.get(position - 1)).get("event_link")).trim();
		String title = ((String)((HashMap)activity.rewardList.get(position - 1)).get("title")).trim();
		Intent intent;
		if (link.equals("leifeng")) {
			MobclickAgent.onEvent(activity.context, "hyk_wslf");
			intent = new Intent(activity.context, LeifengActivity.class);
			activity.startActivity(intent);
		} else {
			MobclickAgent.onEvent(activity.context, "hyk_wact");
			intent = new Intent(activity.context, CtPlayActivity.class);
			intent.putExtra("url", link);
			intent.putExtra("title", title);
			activity.startActivity(intent);
		}
	}
}
