/*
 * Handles the server reply to a like on one list row in ThingsActivity: on success the row is
 * marked liked and its total raised by one, otherwise the server's info text is shown.
 */
package com.rentelix.home.things;

import android.widget.Toast;

import com.android.volley.Response;
import com.rentelix.home.adapter.ThingsItem;

import org.json.JSONException;
import org.json.JSONObject;

class ThingsLikeResponseListener implements Response.Listener {
    final ThingsActivity activity;
    private final int position;
    private final int count;

    /**
     * position is the row in activity.things and count the like total captured when the request
     * was made.
     */
    ThingsLikeResponseListener(ThingsActivity thingsactivity, int i, int j) {
        this.activity = thingsactivity;
        position = i;
        count = j;
    }

    @Override
    public void onResponse(Object response) {
        handleLikeResult((String) response);
    }

    public void handleLikeResult(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            int status = jsonobject.getInt("status");
            String message = jsonobject.getString("info");
            // On status 1 the new total comes from the captured count, not the item's current
            // value; e.g. count 7 becomes "8", then the adapter redraws.
            if (status == 1) {
                ((ThingsItem) activity.things.get(position)).setLikeState("1");
                ((ThingsItem) activity.things.get(position)).setTotalLike((1 + count) + "");
                activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonexception) {
            // A body that is not JSON, or lacks status or info, ends here with a like-failed toast
            // and no change to the row.
            jsonexception.printStackTrace();
            Toast.makeText(activity.context, "点赞失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
