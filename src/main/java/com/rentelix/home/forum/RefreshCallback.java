/*
 * Tells the list screen to show its report-success feedback once a report request returns status
 * 1; other statuses do nothing.
 */
package com.rentelix.home.forum;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 举报帖子的回调
 */
class RefreshCallback implements VolleyEventListener {

	final ForumMainActivity activity;

	RefreshCallback(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String tag, int action, int status, String message,
							String response, HashMap attachment) {

		if (status == 1) {
			activity.showReportSuccess();
		}
	}
}
