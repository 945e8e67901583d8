/*
 * Handles the server reply to removing a bound community at a given list position. It closes the
 * popup and parses status and info from the JSON. On status 1 it removes the entry from the passed
 * list, otherwise it shows the server's message, and in both cases it refreshes the popup adapter.
 */
package com.rentelix.home.homepage;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class DeleteVillageResponseListener implements Response.Listener<String> {

    final HomePageActivity activity;
    private final ArrayList villageData;
    private final int pos;

    DeleteVillageResponseListener(HomePageActivity activity, ArrayList villageData, final int pos) {
        this.activity = activity;
        this.villageData = villageData;
        this.pos = pos;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            String info = json.getString("info");
            if (status == 1) {
                Toast.makeText(activity.mContext, "删除绑定小区成功！", Toast.LENGTH_SHORT).show();
                // The list is the one passed in, so pos must still point at the same entry when
                // the reply arrives; removing it shifts later entries down by one.
                villageData.remove(pos);
            } else {
                Toast.makeText(activity.mContext, info, Toast.LENGTH_SHORT).show();
            }
            // Runs on both outcomes; a JSON parse failure skips it, though the popup has already
            // been dismissed above.
            activity.popAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
