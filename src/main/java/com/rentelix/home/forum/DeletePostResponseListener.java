/*
 * Handles the result of a delete request for the shown post: on success it shows a toast, hands a
 * result back to the launching screen and closes the detail screen.
 */
package com.rentelix.home.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/** Delete post response listener */
class DeletePostResponseListener implements VolleyEventListener {
    final ForumDetailActivity activity;
    DeletePostResponseListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void volleyEvent(String action, String src, int connid, int what,
            String errDesc, String data, HashMap extra) {
        // Only a what of 1 acts; any other result leaves the screen open with no message.
        if (what == 1) {
            Toast.makeText(activity.context, "帖子删除成功", Toast.LENGTH_SHORT).show();
            Intent bIntent = new Intent();
            bIntent.putExtra("isDel", 1);
            bIntent.putExtra("pos", activity.pos);
            // The result intent carries isDel set to 1 and the activity's pos, returned with
            // RESULT_OK before finish closes the screen.
            activity.setResult(Activity.RESULT_OK, bIntent);
            activity.finish();
        }
    }
}
