/*
 * Volley success callback for POST requests. It parses the body as a JSON object with info, status
 * and data fields and forwards the outcome to the VolleyEventListener, tagged with the request key
 * and params. Status 1 passes data; any other status passes null data and toasts the server's
 * info.
 */
package com.rentelix.home.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.rentelix.home.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PostSuccessListener implements Response.Listener<String> {
	private final VolleyEventListener listener;
	private final String key;
	private final HashMap params;
	private final Context context;
	
	PostSuccessListener(VolleyEventListener listener,String key, HashMap params, Context context) {
		this.listener = listener;
		this.key = key;
		this.params = params;
		this.context = context;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String info = CommonUtils.getStringOrEmpty(json,"info");
			int status = CommonUtils.getIntOrZero(json,"status");
			if (status==1) {
				String data = CommonUtils.getStringOrEmpty(json,"data");
				listener.volleyEvent(key,"post", 1,status,info,data,params);
			} else {
				listener.volleyEvent(key,"post", 1,status,info,null,params);
				Toast.makeText(context, info,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(context,R.string.error_json_req,Toast.LENGTH_SHORT).show();
			// isRequested stays 1 because a response arrived; only its body could not be parsed,
			// so status is -1 and data is an empty string.
			listener.volleyEvent(key,"post", 1,-1,"数据格式错误","",params);
			e.printStackTrace();
		}
	}

}
