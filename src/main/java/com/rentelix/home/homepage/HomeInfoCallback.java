/*
 * Receives the home info reply: a status of 1 with meaningful data goes to the activity for
 * parsing. Any other reply only ends the list's pull-to-refresh.
 */
package com.rentelix.home.homepage;

import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class HomeInfoCallback implements VolleyEventListener {
    final TeaAndDishActivity activity;

    HomeInfoCallback(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestTag, String purpose, int responseStatus, int status, String info, String data, HashMap parames) {
        // Both conditions must hold: status 1 with empty data also takes the else branch.
        if (status == 1 && CommonUtils.isMeaningfulString(data)) {
            activity.parseHomeInfoData(data);
        } else {
            // lvHome is null-checked because the reply can arrive when the list is not available.
            if (activity.lvHome != null) {
                activity.lvHome.refreshComplete();// 标示刷新完成
            }
        }
    }
}
