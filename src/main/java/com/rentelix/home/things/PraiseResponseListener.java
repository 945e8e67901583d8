/*
 * Handles the server reply to praise(): the JSON status decides between marking the item liked in
 * the detail header and showing the server's info text as a toast.
 */
package com.rentelix.home.things;

import android.widget.Toast;

import com.android.volley.Response;
import com.rentelix.home.R;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseResponseListener implements Response.Listener {
    final ThingsDetailActivity activity;

    PraiseResponseListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onResponse(Object response) {
        handlePraiseResult((String) response);
    }

    public void handlePraiseResult(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            int status = jsonobject.getInt("status");
            String message = jsonobject.getString("info");
            // Only status 1 counts as success; praiseState then becomes "1", so the next like
            // click goes to cancelPraise, and the icon and count change locally without reloading
            // the detail.
            if (status == 1) {
                activity.praiseState = "1";
                activity.likeIcon.setImageResource(R.drawable.like_sel_icon);
                // 点赞数+1
                activity.loveCount = ++(activity.loveCount);
                // Example: a loveCount of 12 becomes 13 and is shown as "13".
                activity.likeCountView.setText(activity.loveCount + "");
                Toast.makeText(activity.context, "点赞成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonexception) {
            // A body that is not JSON, or lacks status or info, is only printed to the stack trace
            // and the user sees nothing.
            jsonexception.printStackTrace();
        }
    }
}
