/*
 * Handles the raw JSON reply to a home info request: status 1 triggers the activity's
 * getHomeInfoTash, and any other status shows the server's info text as a toast.
 */
package com.rentelix.home.homepage;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class HomeInfoResponseListener2 implements com.android.volley.Response.Listener<String> {
    final HomePageActivity activity;

    HomeInfoResponseListener2(HomePageActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getInt and getString throw JSONException when a key is missing or the body is not
            // JSON. The catch then only prints the trace, so the user sees neither action.
            int status = object.getInt("status");
            String info = object.getString("info");
            if (status == 1) {
                activity.getHomeInfoTash();
            } else {
                Toast.makeText(activity.mContext, info, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
