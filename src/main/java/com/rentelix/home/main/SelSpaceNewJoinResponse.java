/*
 * Parses the reply to the join-property request made from SelSpaceNewActivity. The cast String is
 * read as JSON with an integer status and a string info. Status 1 shows a success toast, starts
 * MainActivity and broadcasts "finish". Any other status shows the server's info text.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SelSpaceNewJoinResponse implements Response.Listener {
    final SelSpaceNewActivity activity;

    SelSpaceNewJoinResponse(SelSpaceNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseJoinResponse((String) response);
    }

    public void parseJoinResponse(String response) {
        int status;
        String info;
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A missing key throws JSONException, and the catch logs it and tells the user the join
            // failed.
            status = jsonObj.getInt("status");
            info = jsonObj.getString("info");
            // Both keys have already been read at this point, so a reply without info takes the
            // catch path even when status is 1.
            if (status == 1) {// 入住物业成功
                Toast.makeText(activity.context, "入住成功！", Toast.LENGTH_SHORT).show();
                // 进入首页
                Intent intent = new Intent(activity.context, MainActivity.class);
                activity.startActivity(intent);
                Intent iQuitMain = new Intent();
                iQuitMain.setAction("finish");
                // The "finish" broadcast follows the start of MainActivity. The current activity
                // is not finished by this class.
                activity.sendBroadcast(iQuitMain);
            } else {
                Toast.makeText(activity.context, info, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "入住失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
