/*
 * Handles the homepage data reply. It always closes the loading dialog and ends the
 * pull-to-refresh, then, on a good reply, rebuilds the three data lists before parsing into them.
 */
package com.rentelix.home.homepage;

import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

import java.util.ArrayList;
import java.util.HashMap;

class HomepageDataCallback implements VolleyEventListener {
    final TeaAndDishActivity activity;

    HomepageDataCallback(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestTag, String purpost, int responseStatus, int status, String info, String data, HashMap parames) {
        activity.dialodClosd(activity.mContext);
        // Dialog and refresh are closed before the status check, so a failed reply also clears the
        // loading state.
        if (activity.lvHome != null) {
            activity.lvHome.refreshComplete();// 标示刷新完成
        }
        if (status == 1 && CommonUtils.isMeaningfulString(data)) {
            // Setting isShowHomepage stops the network receiver from showing the no-internet panel
            // later.
            activity.isShowHomepage = true;
            // Fresh lists are made before parsing so the parse fills empty lists rather than
            // adding to old rows; mOneData is static and is reset the same way.
            activity.mData = new ArrayList<HashMap<String, String>>();
            TeaAndDishActivity.mOneData = new ArrayList<HashMap<String, String>>();
            activity.mTwoData = new ArrayList<HashMap<String, String>>();
            activity.parseHomepageData(data);
        }
    }
}
