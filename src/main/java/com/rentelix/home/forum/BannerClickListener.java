/*
 * Opens the target of a tapped banner image. The entry at the tapped index in bannerList is read
 * as a map, and its mode and para are handed to GotoModeRouter with an empty last argument.
 */
package com.rentelix.home.forum;

import android.view.View;

import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 *顶部Banner的点击事件
 */
class BannerClickListener implements ImageCycleView.OnImageClickListener {

	final ForumMainActivity activity;

	BannerClickListener(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageClick(int arg0, View arg1, int arg2) {
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, String> params = (HashMap<String, String>) activity.bannerList.get(arg0);
			String mode = params.get("mode");
			String para = params.get("para");
			// A banner whose mode fails isMeaningfulString does nothing when tapped.
			if (CommonUtils.isMeaningfulString(mode)) {
				GotoModeRouter.gotoMode(activity.context, mode, para, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
