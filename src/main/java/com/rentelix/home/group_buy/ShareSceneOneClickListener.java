/*
 * On click, shares the group with scene 1 when the WX app is installed, and otherwise shows a
 * toast.
 */
package com.rentelix.home.group_buy;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

class ShareSceneOneClickListener implements View.OnClickListener {
	final GroupOpenActivity activity;

	ShareSceneOneClickListener(GroupOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		boolean isAppInstalled = activity.wxApi.isWXAppInstalled();
		if (!isAppInstalled) {
			Toast.makeText(activity.context, R.string.home_wx_no,
					Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isMeaningfulString(activity.shareTitle)
				&& CommonUtils.isMeaningfulString(activity.groupRemark)) {
			// Sharing starts only when shareTitle and groupRemark are both meaningful; otherwise
			// the click does nothing.
			activity.startShareThread(activity.shareTitle,
					activity.groupTitle, activity.groupCode,
					activity.groupRemark, 1);
		}
	}
}
