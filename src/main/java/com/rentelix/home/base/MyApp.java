/*
 * Application object that exposes itself as a static instance and keeps the network session:
 * saveCookies copies cookie values from responses into shared preferences, and addCookieHeader
 * rebuilds a Cookie header from them. onCreate must run before getInstance is useful, since it
 * sets the instance, preferences, request queue and image loader. Login state, the emoji list and
 * a cross-thread toast helper also go through here.
 */
package com.rentelix.home.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentelix.home.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.Header;

public class MyApp extends Application {

	private SharedPreferences prefs ;

	static MyApp instance;
	
	private RequestQueue requestQueue;

	public static Handler handler = new ToastHandler();
	
	public static MyApp getInstance() {
		return instance;
	}

	public void onCreate() {
		super.onCreate();
		// Until this line runs, getInstance returns null.
		instance = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		requestQueue = Volley.newRequestQueue(this);


		// With an external directory, images are cached on disk there without a size limit and in
		// weakly referenced memory; otherwise the library defaults are used.
		File cacheDir = CommonUtils.getExternalDir("/51jhome");
		ImageLoaderConfiguration configuration;
		if (cacheDir != null) {
			configuration = new ImageLoaderConfiguration.Builder(this)
					.memoryCacheSizePercentage(13)
					.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
					.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir)) // 自定义缓存路径
					.build();
		} else {
			configuration = ImageLoaderConfiguration.createDefault(this);
		}

		ImageLoader.getInstance()
				.init(configuration);
	}

	/** 保存Cookie */
	public final void saveCookies(Header[] headers) {
		if(headers != null) {
			for(int i=0; i<headers.length; i++){
				Header h = headers[i];
				// Only Set-Cookie headers are read; each check below is a substring test on the
				// whole header text, so one header can match more than one key.
				if(h.getName().equals("Set-Cookie")) {
					if(h.toString().contains("logout_village_id")) {
						// For the value "saltkey=abc; path=/", split(";")[0] is "saltkey=abc" and
						// the second split gives "abc"; the -1 limit keeps "auth=" as an empty
						// value instead of failing on index 1.
						String saltkey = h.getValue().split(";")[0].split("=", -1)[1];

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("logout_village_id", saltkey.toString());
						editor.commit();
					}
					if(h.toString().contains("logout_city_id")) {
						String saltkey = h.getValue().split(";")[0].split("=", -1)[1];

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("logout_city_id", saltkey.toString());
						editor.commit();
					}
					if(h.toString().contains("saltkey")) {
						String saltkey = h.getValue().split(";")[0].split("=", -1)[1];

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("saltkey", saltkey.toString());
						editor.commit();
					}
					if(h.toString().contains("auth")) {
						String saltkey = h.getValue().split(";")[0].split("=", -1)[1];

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("auth", saltkey.toString());
						editor.commit();
					}
					if(h.toString().contains("PHPSESSID")) {
						String saltkey = h.getValue().split(";")[0].split("=", -1)[1];

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("PHPSESSID", saltkey.toString());
						editor.commit();
					}
				}
			}
		}
	}
	
	/** 增加Cookie Header */
	public final void addCookieHeader(Map headers) {

		String auth =prefs.getString("auth", "");
		String saltkey =prefs.getString("saltkey", "");
		String PHPSESSID = prefs.getString("PHPSESSID","");
		// Logged-in form when both auth and saltkey are stored, e.g.
		// "saltkey=s1;auth=a1;PHPSESSID=p1;"; otherwise the guest form needs both location ids,
		// and with neither no Cookie header is added.
		if(auth.length() > 0 && saltkey.length() > 0) {
			headers.put("Cookie", "saltkey="+saltkey+";auth="+auth+";PHPSESSID="+PHPSESSID+";");
		}
		else {
			String logout_village_id = prefs.getString("logout_village_id", "");
			String logout_city_id = prefs.getString("logout_city_id", "");
			if(logout_village_id.length() > 0 && logout_city_id.length() > 0) {
				headers.put("Cookie", "logout_village_id="+logout_village_id+";logout_city_id="+logout_city_id+";PHPSESSID="+PHPSESSID+";");
			}			
		}			
	}	
	
	/** 是否登录 */
	public boolean isLoggedIn() {
		// Login needs the is_login flag from the separate 51jhome_login file as well as non-empty
		// auth and saltkey in the default preferences.
		SharedPreferences prefs = getSharedPreferences("51jhome_login",
				Context.MODE_PRIVATE);
		boolean is_login = prefs.getBoolean("is_login", false);
		String auth = this.prefs.getString("auth", "");
	
		String saltkey = this.prefs.getString("saltkey", "");
		if(auth.length() > 0 && saltkey.length() > 0 && is_login) {
			return true;
		}
		
		return false;
	}
	
	public void clearLogin(){
		// Only saltkey and auth are blanked, so addCookieHeader falls back to the guest cookie;
		// PHPSESSID and the is_login flag stay.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("saltkey", "");
		editor.putString("auth", "");
		editor.commit();
	}

	public String getSaltKey(){
		String saltkey = prefs.getString("saltkey","");
		return (saltkey==null || saltkey.equals("")) ? "" : saltkey;
	}

	public String getAuth(){
		String auth = prefs.getString("auth","");
		return (auth==null || auth.equals("")) ? "" : auth;
	}
	
	public void saveFaceList(List addr){
		SharedPreferences.Editor editor = prefs.edit();
		// Face_n keys left over from a longer earlier list stay stored, but they are ignored
		// because reads stop at Face_size.
		editor.putInt("Face_size", addr.size());
		for(int i = 0; i < addr.size();i++){

			editor.remove("Face_" +i);
			editor.putString("Face_" + i,addr.get(i).toString());

		}
		editor.commit();
	}

	public ArrayList getFaceList(){
		ArrayList contentlist = new ArrayList();

		int size = prefs.getInt("Face_size", 0);
		for(int i = 0; i < size;i++){
			// A missing entry is added as null, which keeps positions aligned with the stored
			// indexes.
			String str= prefs.getString("Face_" + i, null);
			contentlist.add(str);
		}
		return contentlist;
	}

	/* 显示错误提示消息 */
	public static void showToast(String msg) {
		// Null or empty messages are dropped; others are sent through the static handler as
		// message 0x53 (83), which ToastHandler shows, so callers need not be on that handler's
		// thread.
		if(!TextUtils.isEmpty(msg)) {
			Message message = new Message();
			message.what = 0x53;
			message.obj = msg;
			MyApp.handler.sendMessage(message);
		}
	}
}
