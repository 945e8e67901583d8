/*
 * Handles a save request's JSON reply: status 1 shows a fixed success toast, and any other status
 * shows the server's info text.
 */
package com.rentelix.home.homepage;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SaveResultListener implements
com.android.volley.Response.Listener<String>{
	final GroupOrderActivity  activity  ;
	SaveResultListener(GroupOrderActivity  activity){
		this.activity  = activity  ;
	}
	@Override
	public void onResponse(String response) {
			JSONObject obj;
			try {
				obj = new JSONObject(response);
				int status=obj.getInt("status");
				// info is read even on success, so a reply with status 1 but no info key throws
				// here and ends in the catch with no toast at all.
				String info=obj.getString("info");
				if(status==1){
					Toast.makeText(activity.mContext, "保存成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity.mContext, info, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
	}

}
