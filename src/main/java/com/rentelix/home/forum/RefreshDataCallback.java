/*
 * Finishes a list load request: it closes the loading dialog, ends the pull-to-refresh or
 * load-more state, and hands a successful response to parseForumList.
 */
package com.rentelix.home.forum;

import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

// 刷新或加载更多数据的回调
class RefreshDataCallback implements VolleyEventListener {

	final ForumMainActivity activity;
	private final int mode;

	RefreshDataCallback(ForumMainActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void volleyEvent(String url, String tag, int action, int status, String message,
			String response, HashMap attachment) {
		// The dialog is closed before any check, so failed or empty responses also clear it.
		activity.dismissLoadingDialog(activity.context);
		{
			// Mode 0 ends a pull refresh and mode 1 resets load-more; any other mode changes
			// neither.
			if (activity.listView != null && mode == 0) {
				activity.listView.finishRefresh();
			} else if (activity.listView != null
					&& mode == 1) {
				activity.listView.resetLoadMoreState();
			}
			if (status == 1) {
				if (CommonUtils.isMeaningfulString(response)) {
					// isLoading is set before parsing, and once it is set NetworkChangeReceiver no
					// longer shows the offline view.
					activity.isLoading = true;
					activity.parseForumList(response);
				}
			}
		}
	}
}
