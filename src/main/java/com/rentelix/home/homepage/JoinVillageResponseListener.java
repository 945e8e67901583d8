/*
 * Handles the server reply to joining a community by reading status and info from the JSON. A
 * status of 1 shows a success toast and reloads the page content through setContentData. Any other
 * status shows the server's info text.
 */
package com.rentelix.home.homepage;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class JoinVillageResponseListener implements Response.Listener<String> {

    final HomePageActivity activity;

    JoinVillageResponseListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            String info = json.getString("info");
            if (status == 1) {
                Toast.makeText(activity.mContext, "入住成功！", Toast.LENGTH_SHORT).show();
                activity.setContentData();
            } else {
                Toast.makeText(activity.mContext, info, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
