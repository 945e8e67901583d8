/*
 * Started service that fetches the app's shared configuration, stores it in SharedPreferences and
 * then downloads the launch advert image. onStartCommand loads the stored config version and calls
 * requestConfig. ConfigCallback passes a successful response to parseConfig, which saves all
 * settings in one commit and then calls downloadAdvert with the image address it just parsed.
 * AdvertResponseListener hands the bitmap to saveAdvert. One Volley queue, created in onCreate and
 * stopped in onDestroy, carries both requests.
 */
package com.rentelix.home.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取公用数据接口服务类
 */
public class CommonDataService extends Service{
	
	/**
	 * Opened in onStartCommand; parseConfig reads it, which works because the config request is
	 * sent only after it is set.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private RequestQueue requestQueue;
	
	/**
	 * requestConfig appends the stored config version to this base address as the timestamp query
	 * parameter.
	 */
	String configUrl = "https://appserv.example/index.php?g=api&c=service&m=config"; //系统配置信息
	
	//下面是系统配置信息参数
	private String version;
	private int force;
	private String updateLog;
	private String updateUrl;
	
	/**
	 * Built when the service object is constructed; saveAdvert writes advert.jpg into this
	 * directory and creates it if missing.
	 */
	private String storageDir = Environment.getExternalStorageDirectory()+"/appfiles"; //系统SD卡存储目录
	//本地系统配置版本信息
	private String configVersion = "";
	
	/**
	 * Image address of the launch advert, filled by parseConfig and read by downloadAdvert; null
	 * or empty means nothing is downloaded.
	 */
	private String advertUrl;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The queue must exist before onStartCommand sends the config request through it.
		requestQueue = Volley.newRequestQueue(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		// Defaults to an empty string on first run, so the first request carries an empty
		// timestamp value.
		configVersion = prefs.getString("config_version", "");
		
		com.rentelix.home.forum.FaceManager.getInstance().init(getApplication());
		//请求系统配置信息
		requestConfig();
		
		return super.onStartCommand(intent, flags, startId);
	}


	//获取启动广告页图片
	private void downloadAdvert(){
		if(advertUrl != null && !advertUrl.equals("")){
			// A max width and height of 0 let Volley decode the image at full size, and RGB_565
			// uses two bytes per pixel instead of four.
			ImageRequest request = new ImageRequest(advertUrl,
				    new AdvertResponseListener(this), 0, 0, Bitmap.Config.RGB_565, 
				    new AdvertErrorListener(this));
	
			requestQueue.add(request);	
		}
	}
	
	@Override
	public void onDestroy() {
		
		// Stops the queue's worker threads so they do not outlive the service.
		requestQueue.stop();
		super.onDestroy();
	}
	
	//保存启动广告信息
	public void saveAdvert(Bitmap bitmap)
	{		
		File fileDir = new File(this.storageDir);
		
		try{
			
			//目录不存在
			if(!fileDir.exists()){
				// mkdirs also creates missing parent directories; if it fails, opening the stream
				// below throws and the catch logs it.
				fileDir.mkdirs();
			}
			
			File imgFile = new File(this.storageDir, "advert.jpg");
			// try-with-resources closes the stream even when compress throws; each call overwrites
			// the previous advert file.
			try(FileOutputStream out = new FileOutputStream(imgFile)){
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void requestConfig(){
		
		// Example: a stored version of "7" gives configUrl followed by "&timestamp=7".
		String url = String.format(configUrl+"&timestamp=%s", configVersion);
		
		CommonUtils.getRequest(this, new ConfigCallback(this), requestQueue, url, null);
	}
	
	protected void parseConfig(String result){

		try{
			
			// Every field is read before anything is written, so a missing key or wrong type
			// throws JSONException and leaves the stored config and the advert untouched.
			JSONObject jObject = new JSONObject(result);
			
			prefsEditor = prefs.edit();
			
			//配置版本号
			String wVersion = jObject.getString("version");
			
			//保存订单相关提示配置
			JSONObject stewardsettingObject = jObject.getJSONObject("stewardsetting");
			String shippingSum = stewardsettingObject.getString("shipping_fee");
			String salesOffsetSum = stewardsettingObject.getString("sales_offset_sum");
			String salesOffset = stewardsettingObject.getString("sales_offset");
			String shippingFeeOffsetSum = stewardsettingObject.getString("shipping_fee_offset_sum");
			String shippingFeeOffset = stewardsettingObject.getString("shipping_fee_offset");
			String overweightSum = stewardsettingObject.getString("limit_fee");
			String overweightFee = stewardsettingObject.getString("limit_fee_sum");
			String tooMuchShopNum = stewardsettingObject.getString("too_much_shop_num");
			String tooMuchShopFee = stewardsettingObject.getString("too_much_shop_fee");
			
			//保存订单状态
			JSONObject orderObject = jObject.getJSONObject("steward");
			JSONArray statusArray = orderObject.getJSONArray("order_status");
			JSONArray scoreArray = orderObject.getJSONArray("score");
			JSONObject shopTipsObject = orderObject.getJSONObject("shop_tips"); 
			JSONObject goodsTipsObject = orderObject.getJSONObject("goods_tips"); 
			
			//app的配置
			JSONObject appConfigObj = jObject.getJSONObject("app_config");
			JSONObject webviewurlObj = appConfigObj.getJSONObject("webviewurl");
			String signday = webviewurlObj.getString("sign");
			
			JSONObject startAdvObj = appConfigObj.getJSONObject("start_adv");
			String mod=startAdvObj.getString("mode");
			String para=startAdvObj.getString("para");//参数
			advertUrl = startAdvObj.getString("image");
			// starttime and endtime must be decimal integer strings; otherwise Long.valueOf throws
			// NumberFormatException, which the JSONException handler below does not catch.
			long startTime=Long.valueOf(startAdvObj.getString("starttime")).longValue();
			long endTime=Long.valueOf(startAdvObj.getString("endtime")).longValue();
			
			JSONObject versionObj = appConfigObj.getJSONObject("version");
			JSONObject androidObj = versionObj.getJSONObject("android");
			version = androidObj.getString("version_id");
			force=androidObj.getInt("force");
			updateLog=androidObj.getString("update_log");
			updateUrl=androidObj.getString("update_url");
			
			JSONArray aboutArray = appConfigObj.getJSONArray("abouturl");
			
			prefsEditor.putString("config_version", wVersion); //配置版本
			prefsEditor.putString("order_status", statusArray.toString());  //保存大管家服务中订单状态
			prefsEditor.putString("goods_tips", goodsTipsObject.toString());  //保存商品提示信息
			prefsEditor.putString("shop_tips", shopTipsObject.toString());  //保存店铺提示信息
			prefsEditor.putString("order_score", scoreArray.toString());
			prefsEditor.putString("setting_info", aboutArray.toString());
			prefsEditor.putString("shipping_fee", shippingSum);
			prefsEditor.putString("sales_offset_sum", salesOffsetSum);
			prefsEditor.putString("sales_offset", salesOffset);
			
			prefsEditor.putString("shipping_fee_offset_sum", shippingFeeOffsetSum);
			prefsEditor.putString("shipping_fee_offset", shippingFeeOffset);
			prefsEditor.putString("shipping_overweight_num", tooMuchShopNum);
			prefsEditor.putString("shipping_overweight_fee", tooMuchShopFee);
			prefsEditor.putString("limit_fee", overweightSum);
			prefsEditor.putString("limit_fee_sum",overweightFee);
			
			//应用APP配置信息
			prefsEditor.putString("version", version);
			prefsEditor.putInt("force", force);
			prefsEditor.putLong("starttime", startTime);
			prefsEditor.putLong("endtime", endTime);
			prefsEditor.putString("signday", signday);
			prefsEditor.putString("update_log", updateLog);
			prefsEditor.putString("update_url", updateUrl);
			prefsEditor.putString("mod", mod);
			prefsEditor.putString("para", para);
			// commit writes synchronously on the calling thread and returns only after the
			// preferences are stored.
			prefsEditor.commit();
			
			// Runs after commit and after advertUrl has been reassigned, so the download uses the
			// image address from this response.
			downloadAdvert(); //下载启动广告页
		}
		catch(JSONException e){
			e.printStackTrace();
		}		
	}
}
