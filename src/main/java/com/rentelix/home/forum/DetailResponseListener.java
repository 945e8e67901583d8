/*
 * Parses the post detail JSON from a Volley request and passes the values to the activity for
 * display. On success it reveals allView and stores the praise flag, like and reply counts and
 * author uid on the activity, where the praise and reply handlers later read and change them. It
 * then calls showDetail. On any other result it reveals replaceView instead.
 */
package com.rentelix.home.forum;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rentelix.home.util.VolleyEventListener;

/** Main detail response listener - parses post details JSON, shows detail view */
class DetailResponseListener implements VolleyEventListener {
    final ForumDetailActivity activity;
    DetailResponseListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void volleyEvent(String action, String src, int connid, int what,
            String errDesc, String data, HashMap extra) {
        try {
            if (what == 1) {
                activity.allView.setVisibility(View.VISIBLE);
                // A missing required key makes getString or getJSONArray throw JSONException,
                // caught at the end, so showDetail is skipped while allView and any fields already
                // assigned keep their new values.
                JSONObject json = new JSONObject(data);
                JSONArray picsList = json.getJSONArray("pics_list");
                ArrayList<String> imageList = new ArrayList<String>();

                // Each pics_list entry adds its url in array order; an empty array gives an empty
                // list.
                for (int i = 0; i < picsList.length(); ++i) {
                    JSONObject img = picsList.optJSONObject(i);
                    imageList.add(img.getString("url"));
                }

                activity.isPraised = json.getString("is_praise");
                activity.loveCounts = Integer.parseInt(json.getString("love_counts"));
                activity.replyCounts = Integer.parseInt(json.getString("reply_counts"));
                String content = json.getString("content");
                String username = json.getString("username");
                String avatar = json.getString("avatar");
                String infotime = json.getString("infotime");
                // Required field: throws if missing, value not used
                json.getString("post_time");
                activity.authorId = json.getString("uid");
                String villageName = "";
                // villageName, district, street and sex are optional: a missing key leaves the
                // empty default.
                try { villageName = json.getString("villageName"); } catch (Exception e) {}
                String locationStr = "";
                try {
                    String district = json.getString("district");
                    String street = json.getString("street");
                    locationStr = district + street;
                } catch (Exception e) {}
                // Falls back to district plus street, e.g. district A and street B give AB; if
                // either key is missing the title stays empty.
                if (villageName == null || villageName.equals("")) villageName = locationStr;
                String userSpaceTitle = villageName;
                String sex = "";
                try { sex = json.getString("sex"); } catch (Exception e) {}
                activity.showDetail(imageList, activity.isPraised, activity.loveCounts, activity.replyCounts, avatar,
                        username, sex, userSpaceTitle, content, infotime);
            } else {
                activity.replaceView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }
}
