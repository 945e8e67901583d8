/*
 * Turns the logistics query reply into a list of maps for the order detail screen. Each JSON array
 * entry yields info (from context) and time, plus an isSel flag that is "1" only for the first
 * entry. The list goes to showLogistics only when it is not empty.
 */
package com.rentelix.home.group_buy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

class OrderTraceResponse implements VolleyEventListener {

    final GroupOrderDetailActivity activity;

    OrderTraceResponse(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String method,int errorID, int state,String error,String data,HashMap map) {
        //查询物流返回
        LoadingDialog.dismiss(activity.context);
        // A blank reply skips parsing, so showLogistics is not called.
        if (state == 1 && CommonUtils.isMeaningfulString(data)) {
            ArrayList<HashMap<String, String>> traceList = new ArrayList<HashMap<String, String>>();
            JSONArray dataArray = null;
            try {
                dataArray = new JSONArray(data);
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        JSONObject tempObj = dataArray.optJSONObject(i);
                        String time = CommonUtils.getStringOrEmpty(tempObj, "time");
                        String info = CommonUtils.getStringOrEmpty(tempObj, "context");
                        HashMap<String, String> tempMap = new HashMap<String, String>();
                        tempMap.put("info", info);
                        tempMap.put("time", time);
                        // Flags the first entry only, e.g. three entries give isSel 1, 0, 0; the
                        // array order is kept.
                        if (i == 0) {
                            tempMap.put("isSel", "1");
                        } else {
                            tempMap.put("isSel", "0");
                        }
                        traceList.add(tempMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // If data is not a JSON array, nothing is added and the list stays empty.
                e.printStackTrace();
            }
            // An empty result leaves the current logistics display unchanged.
            if (traceList != null && traceList.size() > 0) {
                activity.showLogistics(traceList);
            }
        }
    }

}
