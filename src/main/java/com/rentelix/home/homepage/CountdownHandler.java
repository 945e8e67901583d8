/*
 * Drives per-item countdowns on the home page: each message of type 1 recomputes the remaining
 * time into itemDisTime0 for every row in activity.mData that carries an itemEndTime0. It then
 * refreshes the list adapter and schedules the next tick one second later while any row still has
 * time left.
 */
package com.rentelix.home.homepage;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import com.rentelix.home.util.CommonUtils;

class CountdownHandler extends Handler {

    final HomePageActivity activity;

    CountdownHandler(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                boolean is_time = false;
                for (int i = 0; i < activity.mData.size(); i++) {
                    HashMap<String, Object> map = activity.mData.get(i);
                    if (CommonUtils.isMeaningfulString((String) map.get("itemEndTime0"))) {
                        // The end time arrives as a string of seconds and is scaled to
                        // milliseconds so it can be compared with the system clock.
                        long itemEndTime0 = Long.parseLong((String) map.get("itemEndTime0")) * 1000;
                        long now = System.currentTimeMillis();
                        if (itemEndTime0 - now > 1000) {
                            // One second is taken off what remains, so an end 5,500 ms away stores
                            // "4500". A row within a second of its end stores "0" and no longer
                            // keeps the loop running.
                            long itemDisTime0 = (itemEndTime0 - now) - 1000;
                            map.put("itemDisTime0", itemDisTime0 + "");
                            is_time = true;
                        } else {
                            map.put("itemDisTime0", 0 + "");
                        }
                    }
                }
                activity.homepageAdapter.notifyDataSetChanged();
                if (is_time) {
                    activity.homepageTimeHandler.sendEmptyMessageDelayed(1, 1000);// 每隔1s发送信息更新
                }
                break;
            default:
                break;
        }
    }
}
