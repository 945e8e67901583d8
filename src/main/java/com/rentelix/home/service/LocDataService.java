/*
 * Started service that gets one location fix, asks the server for the nearest community and
 * broadcasts it when it differs from the one already stored. onStartCommand clears the located
 * flag and starts periodic updates. The first successful fix sends requestNearby, NearbyCallback
 * passes the reply to parseNearby, and parseNearby compares the first result with the stored
 * space_vid. The located flag limits each start command to at most one nearby request.
 */
package com.rentelix.home.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.d.a.TencentLocationRequest;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 定位获取公用数据接口服务类
 */
public class LocDataService extends Service implements com.tencent.d.a.TencentLocationListener{

	private RequestQueue requestQueue;
	private com.tencent.d.a.TencentLocationManager locator;
	/**
	 * Reset on each start command; set by the first successful fix so later fixes delivered before
	 * updates stop do not resend the request.
	 */
	private boolean located = false;
	
	private String nearbyUrl = "https://appserv.example/index.php?g=api&c=lbs&m=around";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		requestQueue = Volley.newRequestQueue(this);
		
		locator = com.tencent.d.a.TencentLocationManager.getInstance(this);
		// Drops any earlier registration of this listener before startLocating makes a new one.
		locator.removeUpdates(this);
		
		locator.setCoordinateType(1);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		located = false;
		
		startLocating();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startLocating(){
		
		TencentLocationRequest locationRequest = TencentLocationRequest.create();
		
		// Asks for a fix every 5000 ms; updates continue until a successful fix or onDestroy
		// removes them.
		locationRequest.setInterval(5000L);
		
		locator.requestLocationUpdates(locationRequest, this);
	}
	
	private void stopLocating(){
		
		locator.removeUpdates(this);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		stopLocating();
		requestQueue.stop();
	}
	@Override
	public void onLocationChanged(com.tencent.d.a.TencentLocation location, int error, String reason) {

		// Only error code 0 counts as a fix; with any other code the updates stay active and the
		// next interval retries.
		if(error == 0){
			if(!located){
				located = true;
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				location.getAccuracy();
				location.getName();
				
				requestNearby(latitude, longitude);
			}
			
			// Runs on every successful fix, so updates stop after the first one.
			stopLocating();
			
		}else{
			
			Log.e("TAG", "Loc is error");
		}
	}
	
	protected void requestNearby(double latitude, double longitude){
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ua", "android");
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		int page = 1;
		// Only the first page of results is requested, and parseNearby uses just its first entry.
		params.put("p", String.valueOf(page));
		
		// The signature covers ua, latitude, longitude and p; it is added afterwards, so it is not
		// part of its own input.
		String md5String = SignUtils.sign(params);

		params.put("api_sign", md5String);
		
		CommonUtils.postRequest(this, new NearbyCallback(this), requestQueue, nearbyUrl, params, null);
	}

	@Override
	public void onStatusUpdate(String arg0, int arg1, String arg2) {
	}
	
	protected void parseNearby(String result){

		try{
			JSONObject jObject = new JSONObject(result);
			JSONArray dataArray = jObject.getJSONArray("data");
			
			// optJSONObject returns null for an empty array, so the getString below throws and the
			// catch block ends parsing without a broadcast.
			JSONObject locationInfo = dataArray.optJSONObject(0);
			String villageVid = locationInfo.getString("vid");
			String villageTitle = locationInfo.getString("title");
			String isOpen = locationInfo.getString("is_open");
			String serviceId = locationInfo.getString("service_id");
			
			//当前掌上空间id
			String spaceVid;
			// The stored space id comes from the login preferences when logged in and from the
			// village preferences otherwise, defaulting to an empty string.
			if(MyApp.getInstance().isLoggedIn()){
				SharedPreferences prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
				spaceVid = prefs.getString("space_vid", "");
			}
			else{
				SharedPreferences prefs = getSharedPreferences("51jhome_village", Context.MODE_PRIVATE);
				spaceVid = prefs.getString("space_vid", "");
			}
			
			// Example: stored "12" and located " 15 " differ after trimming, so a broadcast with
			// loc_vid "15" is sent; equal ids send nothing.
			if(CommonUtils.isMeaningfulString(villageVid) && !spaceVid.trim().equals(villageVid.trim())){
				
				Intent intent = new Intent();
				intent.putExtra("loc_vid", villageVid.trim());
				intent.putExtra("loc_addr", villageTitle.trim());
				intent.putExtra("isOpenLoc", isOpen.trim());
				intent.putExtra("serviceIdLoc", serviceId.trim());
				intent.setAction("loc");
				
				sendBroadcast(intent);
			}else{
				Log.e("TAG", "no broadcast");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
}
