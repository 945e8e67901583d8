/*
 * Reports a successful cancel-praise request back to the list screen, for the row index captured
 * when this callback was built.
 */
package com.rentelix.home.forum;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 *取消点赞的回调
 */
class IndexCallback implements VolleyEventListener {

	final ForumMainActivity activity;
	private final int index;

	IndexCallback(ForumMainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void volleyEvent(String url, String tag, int action, int status, String message,
							String response, HashMap attachment) {

		// Any status other than 1 is ignored, and the list is left as it was.
		if (status == 1) {
			activity.onCancelPraiseSuccess(index);
		}
	}
}
