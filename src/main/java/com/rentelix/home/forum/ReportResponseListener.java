/*
 * Shows a success toast when a report request returns a what of 1; any other result is ignored
 * with no message.
 */
package com.rentelix.home.forum;

import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/** Report response listener */
class ReportResponseListener implements VolleyEventListener {
    final ForumDetailActivity activity;
    ReportResponseListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void volleyEvent(String action, String src, int connid, int what,
            String errDesc, String data, HashMap extra) {
        if (what == 1) {
            Toast.makeText(activity.context, "举报成功", Toast.LENGTH_SHORT).show();
        }
    }
}
