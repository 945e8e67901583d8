/*
 * Reports a successful praise request back to the list screen, for the row index captured when
 * this callback was built; statuses other than 1 are ignored.
 */
package com.rentelix.home.forum;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 *点赞回调的接口
 */
class ReloadCallback implements VolleyEventListener {

	final ForumMainActivity activity;
	private final int index;

	ReloadCallback(ForumMainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void volleyEvent(String url, String tag, int action, int status, String message,
							String response, HashMap attachment) {

		if (status == 1) {
			activity.onPraiseSuccess(index);
		}
	}
}
