/*
 * Handles the result of submitting a reply. On success it reloads the user details, adds one to
 * the reply count and shows it. It then appends a new comment row built from the user details, the
 * sent text and the current reply target. Its parentId comes from the response's pid, and the list
 * scrolls to the new row.
 */
package com.rentelix.home.forum;

import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentelix.home.util.VolleyEventListener;

/** Reply submit response listener - updates list, increments count, scrolls */
class ReplySubmitResponseListener implements VolleyEventListener {
    final ForumDetailActivity activity;
    /**
     * The text that was sent, captured with the request, since the send handlers clear the input
     * field before sending.
     */
    private final String content;
    ReplySubmitResponseListener(ForumDetailActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }
    @Override public void volleyEvent(String action, String src, int connid, int what,
            String errDesc, String data, HashMap extra) {
        try {
            if (what == 1) {
                // Runs before the map below is filled from the activity's user fields.
                activity.loadUserPrefs();
                activity.replyCounts = activity.replyCounts + 1;
                activity.replyTotalView.setText("评论 " + activity.replyCounts);
                activity.commentView.setVisibility(View.VISIBLE);
                activity.setCommentIcon(activity.replyCounts);
                Toast.makeText(activity.context, "回复成功", Toast.LENGTH_SHORT).show();
                // If data is not JSON or lacks pid, the count, icon and success toast are already
                // applied, but no row is added and the failure toast follows.
                JSONObject json = new JSONObject(data);
                String parentId = json.getString("pid");
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("username", activity.userNickname);
                map.put("infotime", "");
                map.put("avatar", activity.userAvatar);
                map.put("recontent", content);
                map.put("fusername", activity.replyUsername);
                map.put("parentId", parentId);
                map.put("fuid", activity.userId);
                map.put("villageName", activity.userSpaceTitle);
                map.put("sex", activity.userSex);
                map.put("fromcontent", activity.replyContent);
                // Both texts are turned into spannables with face expressions, and the plain
                // strings are kept in the map as well.
                SpannableString reSp = FaceManager.getInstance().parseExpressions(activity.context, content);
                SpannableString frSp = FaceManager.getInstance().parseExpressions(activity.context, activity.replyContent);
                map.put("recontentSpannableString", reSp);
                map.put("fromcontentSpannableString", frSp);
                // The same map goes into commentItems and extraList.
                activity.commentItems.add(map);
                activity.extraList.add(map);
                activity.adapter.notifyDataSetChanged();
                // ALWAYS_SCROLL makes the list scroll to its last row when the data changes, so
                // the new reply comes into view.
                activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        } catch (JSONException e) {
            Toast.makeText(activity.context, "回复失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
