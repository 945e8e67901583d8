/*
 * Ticks a countdown for every row of GroupNearbyListActivity's dataList once per second. Each
 * message 1 lowers each row's surplus_time by one and writes two-digit hour, minute and second
 * strings under time_H, time_M and time_S. After all rows are updated it refreshes the adapter,
 * and re-posts message 1 after 1000 ms only if at least one row still had more than one second.
 */
package com.rentelix.home.group_buy;

import android.os.Handler;
import android.os.Message;

import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

class NearbyListHandler extends Handler {
    final GroupNearbyListActivity activity;

    NearbyListHandler(GroupNearbyListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1: // '\001'
            boolean reloadLater = false;
            for(int i = 0; i < activity.dataList.size(); i++)
            {
                HashMap entity = (HashMap)activity.dataList.get(i);
                // surplus_time is stored as a string in the row map; it is read back as an int
                // here and written back as a string below.
                int surplusTime = CommonUtils.getMapInt(entity, "surplus_time");
                // Rows at 1 or below are pinned to 0 and 00; e.g. a row at 2 becomes 1 on this
                // tick and 0 on the next.
                if(surplusTime > 1)
                {
                    reloadLater = true;
                    surplusTime--;
                    entity.put("surplus_time", (new StringBuilder(String.valueOf(surplusTime))).toString());
                    String hours;
                    String minutes;
                    String seconds;
                    try
                    {
                        // The text is split into three pairs, so it must be at least six
                        // characters long; otherwise substring throws and that row shows 00 for
                        // all three.
                        String time = CommonUtils.formatDurationFromSeconds(surplusTime);
                        hours = time.substring(0, 2);
                        minutes = time.substring(2, 4);
                        seconds = time.substring(4, 6);
                    }
                    catch(Exception e)
                    {
                        hours = "00";
                        minutes = "00";
                        seconds = "00";
                        e.printStackTrace();
                    }
                    entity.put("time_H", hours);
                    entity.put("time_M", minutes);
                    entity.put("time_S", seconds);
                } else
                {
                    entity.put("surplus_time", "0");
                    entity.put("time_H", "00");
                    entity.put("time_M", "00");
                    entity.put("time_S", "00");
                }
            }

            // Called once after the loop so the list redraws all rows in one pass.
            activity.adapter.notifyDataSetChanged();
            // reloadLater is set if any row is still running, so ticks continue until every row
            // reaches zero.
            if(reloadLater)
                activity.handler.sendEmptyMessageDelayed(1, 1000L);
            break;
        default:
            break;
        }
    }
}
