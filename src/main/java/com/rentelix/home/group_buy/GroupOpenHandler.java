/*
 * Drives a once-per-second countdown on GroupOpenActivity: each message 1 lowers the activity's
 * loadState by one and shows it, via CommonUtils.formatDurationFromSeconds, as six single digits
 * in countdown1 to countdown6. While time remains it re-posts message 1 after 1000 ms through
 * activity.handler, so one initial message keeps the loop running. Once loadState is 1 or less it
 * shows zeros, hides countLayout and posts nothing more, ending the loop.
 */
package com.rentelix.home.group_buy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentelix.home.util.CommonUtils;

class GroupOpenHandler extends Handler {
    final GroupOpenActivity activity;

    GroupOpenHandler(GroupOpenActivity activity) {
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
            // Only values above 1 keep counting; e.g. loadState 2 becomes 1 and is shown, and on
            // the next tick 1 takes the else branch.
            if(activity.loadState > 1)
            {
                reloadLater = true;
                GroupOpenActivity activity2 = activity;
                activity2.loadState = activity2.loadState - 1;
                String h1;
                String h2;
                String m1;
                String m2;
                String s1;
                String s2;
                try
                {
                    // Each substring takes one character, so the formatted text needs at least six
                    // characters; a shorter result or any other exception makes every digit show
                    // 0.
                    String temp = CommonUtils.formatDurationFromSeconds(activity.loadState);
                    h1 = temp.substring(0, 1);
                    h2 = temp.substring(1, 2);
                    m1 = temp.substring(2, 3);
                    m2 = temp.substring(3, 4);
                    s1 = temp.substring(4, 5);
                    s2 = temp.substring(5, 6);
                }
                catch(Exception e)
                {
                    h1 = "0";
                    h2 = "0";
                    m1 = "0";
                    m2 = "0";
                    s1 = "0";
                    s2 = "0";
                    e.printStackTrace();
                }
                activity.countdown1.setText(h1);
                activity.countdown2.setText(h2);
                activity.countdown3.setText(m1);
                activity.countdown4.setText(m2);
                activity.countdown5.setText(s1);
                activity.countdown6.setText(s2);
                activity.countLayout.setVisibility(View.VISIBLE);
            } else
            {
                // At or below 1 the display is reset and hidden, and reloadLater stays false, so
                // no further tick is scheduled.
                activity.countdown1.setText("0");
                activity.countdown2.setText("0");
                activity.countdown3.setText("0");
                activity.countdown4.setText("0");
                activity.countdown5.setText("0");
                activity.countdown6.setText("0");
                activity.countLayout.setVisibility(View.GONE);
            }
            // Without this delayed re-post the countdown would stop after a single tick.
            if(reloadLater)
                activity.handler.sendEmptyMessageDelayed(1, 1000L);
            break;
        default:
            break;
        }
    }
}
