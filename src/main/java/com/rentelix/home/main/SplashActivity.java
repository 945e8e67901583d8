/*
 * Startup screen that stores screen metrics, wipes data once per new app version, sets up push and
 * routes any push click, then fetches the remote config and picks the next screen. onCreate
 * assigns context before registerPush, because handlePushMessage builds its intents from it.
 * onCreate then starts SplashInitTask on a new thread. handlePushMessage sets hasPushJump whenever
 * a push carries a meaningful mod, and gotoNextPage does nothing while it is set. Push routing
 * therefore takes precedence over the advert, bind and home screens. parseConfig stores the config
 * in the "51jhome" preferences and commits before calling gotoNextPage.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.umeng.analytics.MobclickAgent;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.forum.ForumDetailActivity;
import com.rentelix.home.getreward.JoinActivity;
import com.rentelix.home.homepage.WebHomepageActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.CouponActivity;
import com.rentelix.home.mypage.ExchangeActivity;
import com.rentelix.home.mypage.InviteCodeActivity;
import com.rentelix.home.mypage.SettingActivity;
import com.rentelix.home.mypage.ShopCreditActivity;
import com.rentelix.home.mypage.UpdateUserActivity;
import com.rentelix.home.util.CommonUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.xgj.AddressXGJActivity;
import com.rentelix.home.xgj.GoodsDetailActivity;
import com.rentelix.home.xgj.GoodsSimpleXGJActivity;
import com.rentelix.home.xgj.GoodsXGJActivity;
import com.rentelix.home.xgj.HotGoodsXGJActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;
import com.rentelix.home.xgj.OrderDetailXGJActivity;
import com.rentelix.home.xgj.OrderXGJActivity;
import com.rentelix.home.xgj.ShopXGJActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	/**
	 * Volley queue created in onCreate and used by requestConfig.
	 */
	private RequestQueue requestQueue;
	/**
	 * The "51jhome_login" preferences; whether "user_id" is present decides if push is registered
	 * again.
	 */
	private SharedPreferences loginPrefs;
	/**
	 * The "51jhome" preferences. They hold per-version markers, config_version, the advert window
	 * and every value parseConfig writes.
	 */
	private SharedPreferences appPrefs;
	private Context context;
	// 配置文件
	private String configurl = "https://api.example/index.php?g=api&c=service&m=config";
	/**
	 * Stored config version, sent by requestConfig as the timestamp parameter; it is empty after a
	 * version reset.
	 */
	private String version = "";
	
	
	/**
	 * Recomputed from the stored advert window each time gotoNextPage runs.
	 */
	private boolean isAdvertTime = false;
	/**
	 * Set when a push click carried a meaningful mod; while true, gotoNextPage starts no screen.
	 */
	private boolean hasPushJump = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_view);
		
		// Fills the ScreenUtils singleton before anything else in this activity runs.
		initScreenInfo();
		loginPrefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		appPrefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		context = this;
		requestQueue = Volley.newRequestQueue(this);
		
		//初始化推送
		registerPush();
		
		String versionName = CommonUtils.getVersionName(context);
		// The key is the version name itself, and the default "0" means this version has not
		// started before. On the first launch after a version change, databases are cleared and
		// flags reset once, then the key is set to "1".
		if(appPrefs.getString(versionName, "0").equals("0")){
			//清空数据
			CommonUtils.clearDatabases(context);
			
			//清空appconfig以及设置
			SharedPreferences.Editor editor = appPrefs.edit();
			editor.putString(versionName, "1");
			// Emptying config_version means the version read just below is "", so the next config
			// request sends an empty timestamp.
			editor.putString("config_version", "");
			editor.putBoolean("is_guide_new", false);
			editor.putBoolean("first_guide",false);
			editor.commit();
		}
		
		// Read after the reset block, so a fresh version yields "".
		version = appPrefs.getString("config_version", "");
		
		// SplashInitTask runs on its own thread and keeps a reference to this activity.
		SplashInitTask splashInitTask = new SplashInitTask(SplashActivity.this);
		Thread thread = new Thread(splashInitTask);
		thread.start();
	}
	
	/**
	 * 获取屏幕宽高信息
	 * */
	private void initScreenInfo(){
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		ScreenUtils.getInstance().setScreenHeight(screenHeight);
		ScreenUtils.getInstance().setScreenWidth(screenWidth);
		ScreenUtils.getInstance().setDensityDpi(densityDpi);
	}
	
	private void checkAdvertTime(){
		// Both bounds default to 0 when parseConfig has not stored a window, so the check passes
		// only if the current second is exactly 0.
		long starttime = appPrefs.getLong("starttime", 0);
		long endtime = appPrefs.getLong("endtime", 0);
		// Dividing by 1000 turns milliseconds into seconds, the unit used for starttime and
		// endtime. Example: start 1000, end 2000 and now 1500 sets isAdvertTime true. Both bounds
		// are inclusive.
		long currenttime = System.currentTimeMillis() / 1000;
		if(currenttime >= starttime && currenttime <= endtime){
			isAdvertTime = true;
		}else{
			isAdvertTime = false;
		}
	}
	
	
	/**
	 * Push is unregistered and registered again only when no user_id is stored; handlePushMessage
	 * runs in both cases.
	 */
	public void registerPush(){
		String userMobile = loginPrefs.getString("user_id", null);
		Context ctx =  getApplicationContext();
		//未登录时重新注册推送
		if(userMobile == null){
			XGPushManager.unregisterPush(ctx);
			XGPushManager.registerPush(ctx);
			
		}
		//判断是否需要跳转 
		handlePushMessage();
	}
	
	/**
	 * 判断是否需要跳转 
	 * */
	public void handlePushMessage(){
		// When click is null nothing is routed, hasPushJump stays false and the activity is not
		// finished here.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if(click != null){
			String content = click.getCustomContent();// 获取自定义key-value
			// 这里进行页面跳转
			JSONObject jsonObject;
			try {
				// When content is null there is no parsing and finish() is not reached, so
				// gotoNextPage decides the next screen.
				if (content != null) {
					jsonObject = new JSONObject(content);
					// getString throws JSONException if "mod" or "para" is missing. The catch
					// below then skips all routing and finish(), and hasPushJump stays false.
					String mod = jsonObject.getString("mod");
					String para = jsonObject.getString("para");
					// A mod that is meaningful but matches no branch still sets hasPushJump and
					// reaches finish() without starting any screen. A mod that is not meaningful
					// also reaches finish(), but leaves hasPushJump false.
					if(CommonUtils.isMeaningfulString(mod)){
						hasPushJump = true;//推送跳转
						if(mod.equals("webview")){
							MobclickAgent.onEvent(context, "appPushMod_webview");
							if(CommonUtils.isMeaningfulString(para)){
								
								boolean isClose = false;
								String closeUrl = "";
								try {
									// Expected form is "page||closefrom=1", which gives closeUrl
									// "page" and closestr "1". The pipes are escaped because split
									// takes a regular expression.
									if(para.contains("||") && para.contains("closefrom")){
										String[] closecon = para.split("\\|\\|");
										closeUrl = closecon[0];
										String closestr = closecon[1].split("=")[1];
										if(CommonUtils.isMeaningfulString(closeUrl) && CommonUtils.isMeaningfulString(closestr) && closestr.trim().equals("1")){
											isClose = true;
										}
									} 
								} catch (Exception e) {}
								
								// If the tail after "||" has no '=', the index throws and the
								// empty catch leaves isClose false, so the whole para is opened as
								// the URL.
								if(isClose){
									Intent i = new Intent(SplashActivity.this, WebHomepageActivity.class);
									i.putExtra("url", closeUrl);
									i.putExtra("closefrom","1");
									startActivity(i);
								}else{
									Intent i = new Intent(SplashActivity.this, WebHomepageActivity.class);
									i.putExtra("url", para);
									startActivity(i);
								}
							}else{
								// With an empty para, a "finish_main" broadcast is sent before
								// MainActivity starts.
								Intent broadintent = new Intent();  
							    broadintent.setAction("finish_main");
							    sendBroadcast(broadintent);
							    startActivity(new Intent(context, MainActivity.class));
							}
							
						}else if(mod.equals("forum_thread")){
							MobclickAgent.onEvent(context, "appPushMod_forum_thread");
							String id = "";
							boolean isId = false;
							if(CommonUtils.isMeaningfulString(para)){
								try {
									// Takes the text after the first '='. Example: "id=42" gives
									// "42", and "a=b=c" gives "b". Without '=' the index throws,
									// the catch swallows it and isId stays false.
									id = para.split("=")[1];
									if(CommonUtils.isMeaningfulString(id)){
										isId = true;
									}
								} catch (Exception e) {}
							}
							
							// Without an id, "finish_main" is broadcast and MainActivity is
							// started with forumFlag set.
							if(isId){
								Intent intent = new Intent(SplashActivity.this, ForumDetailActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("reply_S", 0);
								startActivity(intent);
							}else{
								Intent broadintent = new Intent();  
							    broadintent.setAction("finish_main");
							    sendBroadcast(broadintent);
							    Intent mainIntent = new Intent(context,MainActivity.class);
							    mainIntent.putExtra("forumFlag", true);
								startActivity(mainIntent);
							}
						}else if(mod.equals("steward_cate")){
							
							MobclickAgent.onEvent(context, "appPushMod_steward_cate");
							String tid = "";
							boolean isId = false;
							if(CommonUtils.isMeaningfulString(para)){
								try {
									// Same parsing as the forum branch; a failure opens
									// ShopXGJActivity with an empty tid and the title "全部".
									tid = para.split("=")[1];
									if(CommonUtils.isMeaningfulString(tid)){
										isId = true;
									}
								} catch (Exception e) {}
							}
							
							if(isId){
								Intent intent = new Intent(SplashActivity.this, ShopXGJActivity.class);
								intent.putExtra("tid", tid);
								startActivity(intent);
							}else{
								Intent intent = new Intent(context, ShopXGJActivity.class);
								intent.putExtra("tid", "");
								intent.putExtra("title", "全部");
								startActivity(intent);
							}
						}else if(mod.equals("steward_shop")){
							MobclickAgent.onEvent(context, "appPushMod_steward_shop");
							String tid = "";
							String shopid = "";
							String view = "";
							boolean isId = false;
							if(CommonUtils.isMeaningfulString(para)){
								try {
									// Each '&' pair is matched by substring in the order tid,
									// shop_id, view. Example: "shop_id=7&tid=3&view=image" gives
									// tid "3", shopid "7" and view "image". Both tid and shopid
									// are needed for isId.
									String[] paras = para.split("&");
									for (int i = 0; i < paras.length; i++) {
										String tmpPara = paras[i];
										if(tmpPara.contains("tid")){
											tid = tmpPara.split("=")[1];
										}else if(tmpPara.contains("shop_id")){
											shopid = tmpPara.split("=")[1];
										}else if(tmpPara.contains("view")){
											view = tmpPara.split("=")[1];
										}
									}
									if(CommonUtils.isMeaningfulString(tid) && CommonUtils.isMeaningfulString(shopid) ){
										isId = true;
									}
								} catch (Exception e) {}
							}
							
							if(isId){
								// Only view "image" opens the simple goods page; an absent view
								// stays "" and opens GoodsXGJActivity.
								if(view.equals("image")){
									Intent intent = new Intent(context, GoodsSimpleXGJActivity.class);
									intent.putExtra("tid", tid);
									intent.putExtra("shopId", shopid);
									startActivity(intent);
								}else{
									Intent intent = new Intent(context, GoodsXGJActivity.class);
									intent.putExtra("tid", tid);
									intent.putExtra("shopId", shopid);
									startActivity(intent);
								}
							}else{
								Intent intent = new Intent(context, ShopXGJActivity.class);
								intent.putExtra("tid", "");
								intent.putExtra("title", "全部");
								startActivity(intent);
							}
						} else if(mod.equals("steward_good")){
							
							MobclickAgent.onEvent(context, "appPushMod_steward_good");
							String id = "";
							boolean isId = false;
							if(CommonUtils.isMeaningfulString(para)){
								try {
									id = para.split("=")[1];
									if(CommonUtils.isMeaningfulString(id)){
										isId = true;
									}
								} catch (Exception e) {}
							}
							
							if(isId){
								Intent intent = new Intent(SplashActivity.this, GoodsDetailActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
							}else{
								startActivity(new Intent(context,
										HotGoodsXGJActivity.class));
							}
						} else if(mod.equals("hot")){
							MobclickAgent.onEvent(context, "appPushMod_hot");
							startActivity(new Intent(context,
									HotGoodsXGJActivity.class));
						} else if(mod.equals("orderdetail")){
							MobclickAgent.onEvent(context, "appPushMod_orderdetail");
							// Order routes require a logged-in user; otherwise LoginActivity
							// opens.
							if (MyApp.getInstance().isLoggedIn()) {
								String id = "";
								boolean isId = false;
								if(CommonUtils.isMeaningfulString(para)){
									try {
										// Takes the value after the first '=' up to the next '&'.
										// Example: "oid=9&x=1" becomes "9&x", then "9".
										id = para.split("=")[1].split("&")[0];
										if(CommonUtils.isMeaningfulString(id)){
											isId = true;
										}
									} catch (Exception e) {}
								}
								if(isId){
									Intent intent = new Intent(SplashActivity.this, OrderDetailXGJActivity.class);
									intent.putExtra("oid", id);
									startActivity(intent);
								}else{
									startActivity(new Intent(context,
											OrderXGJActivity.class));
								}
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						} else if(mod.equals("event")){
							String id = "";
							boolean isId = false;
							if(CommonUtils.isMeaningfulString(para)){
								try {
									id = para.split("=")[1];
									if(CommonUtils.isMeaningfulString(id)){
										isId = true;
									}
								} catch (Exception e) {}
							}
							// With no id, "finish_main" is broadcast and MainActivity is started
							// with rewardHomeFlag set.
							if(isId){
								Intent intent = new Intent(SplashActivity.this, JoinActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
							}else{
								Intent broadintent = new Intent();  
							    broadintent.setAction("finish_main");
							    sendBroadcast(broadintent);
							    Intent mainIntent = new Intent(context,MainActivity.class);
							    mainIntent.putExtra("rewardHomeFlag", true);
								startActivity(mainIntent);
							}
						} else if(mod.equals("login")){
							startActivity(new Intent(context,
									LoginActivity.class));
						} else if(mod.equals("cart")){
							// Cart, coupon, invite, address, userinfo and customer all follow the
							// same gate: their screen opens when logged in, LoginActivity
							// otherwise.
							if (MyApp.getInstance().isLoggedIn()) {
								startActivity(new Intent(context,
										MyCarXGJActivity.class));
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						} else if(mod.equals("exchange")){
							if (MyApp.getInstance().isLoggedIn()) {
								String id = "";
								boolean ishas = false;
								// para must contain "id", and the value is trimmed. Example: "id=
								// 5 " gives "5". Without an id, ShopCreditActivity opens instead.
								if(CommonUtils.isMeaningfulString(para) && para.contains("id")){
									try {
										id = para.split("=")[1].trim();
										if(CommonUtils.isMeaningfulString(id)){
											ishas = true;
										}
									} catch (Exception e) {}
								}
								
								if(ishas){
									Intent intent = new Intent(context,
											ExchangeActivity.class);
									intent.putExtra("id", id);
									startActivity(intent);
								}else{
									startActivity(new Intent(context,
											ShopCreditActivity.class));
								}
								
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						} else if(mod.equals("coupon")){
							if (MyApp.getInstance().isLoggedIn()) {
								startActivity(new Intent(context,
										CouponActivity.class));
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						} else if(mod.equals("invite")){
							if (MyApp.getInstance().isLoggedIn()) {
								startActivity(new Intent(context,
										InviteCodeActivity.class));
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						} else if(mod.equals("address")){
							if (MyApp.getInstance().isLoggedIn()) {
								startActivity(new Intent(context,
										AddressXGJActivity.class));
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						} else if(mod.equals("userinfo")){
							if (MyApp.getInstance().isLoggedIn()) {
								startActivity(new Intent(context,
										UpdateUserActivity.class));
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						} else if(mod.equals("customer")){
							if (MyApp.getInstance().isLoggedIn()) {
								startActivity(new Intent(context,
										SettingActivity.class));
							}else{
								startActivity(new Intent(context,
										LoginActivity.class));
							}
						}
						
					}
					// Runs for every parsed content, whether or not a screen was started above.
					finish();
				}
			} catch (JSONException e) {
				// On a JSON error only the stack trace is printed; the splash stays open and
				// hasPushJump stays false.
				e.printStackTrace();
			}
		}
			
	}
	
	public void gotoNextPage(){
		// Skipped entirely after a push jump, because handlePushMessage has already routed and
		// finished.
		if(!hasPushJump){
			checkAdvertTime();
			SharedPreferences villageprefs = getSharedPreferences("51jhome_village", Context.MODE_PRIVATE);
			//判断下没有加入
			boolean is_join = villageprefs.getBoolean("is_join", false);
			// The advert window takes priority. Next, a user who has neither joined nor logged in
			// goes to BindInfoActivity. Everyone else goes to the home pager.
			if(isAdvertTime ){
				startActivity(new Intent(SplashActivity.this, AdvertActivity.class));
			}else if(!is_join && !MyApp.getInstance().isLoggedIn()){
				startActivity(new Intent(context, BindInfoActivity.class));
			}else{
				startActivity(new Intent(context, HomePagerFragmentAcitivty.class));
			}
			finish();
		}
	}
	
	final void requestConfig() {
		// configurl is concatenated before formatting and contains no '%', so only the trailing %s
		// is filled. Example: version "" ends the URL with "&timestamp=".
		String url = String.format(configurl + "&timestamp=%s",version);
		CommonUtils.getRequest(context, new SplashVolleyListener(SplashActivity.this), requestQueue, url, null);
	}
	
	/**
	 * 解析配置信息
	 * 
	 * @param response
	 */
	protected void parseConfig(String response, int type) {
		// Only type 1 is handled. Any other type stores nothing and does not call gotoNextPage
		// here.
		if (type == 1) {
			try {
				// Every read uses a getX method that throws when a key is absent, so one missing
				// field stops the parse before commit and nothing is stored. The catch still calls
				// gotoNextPage.
				JSONObject jsonObject = new JSONObject(response);
				JSONObject skinObj = jsonObject.getJSONObject("skin");// 皮肤
				String background = skinObj.getString("background");
				
				JSONArray selfShop = jsonObject.getJSONArray("selfShop");
				
				SharedPreferences.Editor editor = appPrefs.edit();

				// This local shadows the field and is saved as config_version for the next
				// request.
				String version = jsonObject.getString("version");
				
				//管家设置
				JSONObject stewardsetting = jsonObject.getJSONObject("stewardsetting");
				String shipping_fee = stewardsetting.getString("shipping_fee");
				String sales_offset_sum = stewardsetting.getString("sales_offset_sum");
				String sales_offset = stewardsetting.getString("sales_offset");
				String shipping_fee_offset_sum = stewardsetting.getString("shipping_fee_offset_sum");
				String shipping_fee_offset = stewardsetting.getString("shipping_fee_offset");
				
				String limit_fee = stewardsetting.getString("limit_fee");
				String limit_fee_sum = stewardsetting.getString("limit_fee_sum");
				
				String too_much_shop_num = stewardsetting.getString("too_much_shop_num");
				String too_much_shop_fee = stewardsetting.getString("too_much_shop_fee");
				String service_fee_start = stewardsetting.getString("service_fee_start");
				String service_fee_higher = stewardsetting.getString("service_fee_higher");
				String service_fee_total = stewardsetting.getString("service_fee_total");
				
				//管家
				JSONObject stewardobj = jsonObject.getJSONObject("steward");
				JSONArray order_status = stewardobj.getJSONArray("order_status");
				JSONArray score = stewardobj.getJSONArray("score");
				JSONObject comment_complain = stewardobj.getJSONObject("comment_complain");
				JSONObject shop_tips = stewardobj.getJSONObject("shop_tips");
				JSONObject goods_tips = stewardobj.getJSONObject("goods_tips");
				
				
				 
				JSONObject appconfig = jsonObject.getJSONObject("app_config");//配置信息
				
				//签到和活动推举地址
				String signday = appconfig.getJSONObject("webviewurl").getString("sign");
				String guessurl = appconfig.getJSONObject("webviewurl").getString("guess");
				
				String mod = appconfig.getJSONObject("start_adv").getString("mode");
				String para = appconfig.getJSONObject("start_adv").getString("para");
				String adverturl = appconfig.getJSONObject("start_adv").getString("image");
				String starttimestr = appconfig.getJSONObject("start_adv").getString("starttime");
				// Long.valueOf throws NumberFormatException on a non-numeric time; that exception
				// is caught together with JSON errors.
				long starttime = Long.valueOf(starttimestr);
				String endtimestr = appconfig.getJSONObject("start_adv").getString("endtime");
				long endtime = Long.valueOf(endtimestr);

				String appversion = appconfig.getJSONObject("version").getJSONObject("android").getString("version_id");
				int appversioncode = appconfig.getJSONObject("version").getJSONObject("android").getInt("forus_id");
				int force = appconfig.getJSONObject("version").getJSONObject("android").getInt("force");
				String log = appconfig.getJSONObject("version").getJSONObject("android").getString("update_log");
				String url = appconfig.getJSONObject("version").getJSONObject("android").getString("update_url");
				JSONArray setting = appconfig.getJSONArray("abouturl");
				
				// Nested objects and arrays are saved as JSON text, so any reader has to parse
				// them again.
				editor.putString("sendCoupon",appconfig.getJSONObject("sendCoupon").toString());
				editor.putString("comment_complain",comment_complain.toString());
				editor.putString("config_version", version);
				editor.putString("order_status",order_status.toString());
				editor.putString("goods_tips",goods_tips.toString());
				editor.putString("shop_tips",shop_tips.toString());
				editor.putString("order_score",score.toString());
				editor.putString("selfShop",selfShop.toString());
				editor.putString("setting_info", setting.toString());
				
				editor.putString("shipping_fee" , shipping_fee);
				editor.putString("sales_offset_sum" , sales_offset_sum);
				editor.putString("sales_offset" , sales_offset);
				editor.putString("shipping_fee_offset_sum" , shipping_fee_offset_sum);
				editor.putString("shipping_fee_offset" , shipping_fee_offset);
				// The too_much_shop values are saved under the shipping_overweight key names.
				editor.putString("shipping_overweight_num" , too_much_shop_num);
				editor.putString("shipping_overweight_fee" , too_much_shop_fee);
				editor.putString("service_fee_start" , service_fee_start);
				editor.putString("service_fee_higher" , service_fee_higher);
				editor.putString("service_fee_total" , service_fee_total);
				
				
				editor.putString("adverturl",adverturl);
				editor.putString("background", background);
				
				editor.putString("limit_fee" , limit_fee);
				editor.putString("limit_fee_sum" , limit_fee_sum);
				

				// The app's update fields use separate keys ("version", "versioncode", "force")
				// from config_version, which tracks the config itself.
				editor.putString("version", appversion);
				editor.putInt("versioncode", appversioncode);
				editor.putInt("force", force);
				editor.putLong("starttime", starttime);
				editor.putLong("endtime", endtime);

				editor.putString("signday", signday);
				editor.putString("guess_url", guessurl);

				editor.putString("update_log", log);
				editor.putString("update_url", url);
				
				
				
				// The start_adv mode and para are saved under "mod" and "para".
				editor.putString("mod", mod);
				editor.putString("para", para);
				
				
				
				

				// Committing first ensures checkAdvertTime in gotoNextPage reads the window just
				// written.
				editor.commit();
				// 跳转
				gotoNextPage();
			} catch (JSONException | NumberFormatException e) {
				// 跳转
				gotoNextPage();
				// On failure gotoNextPage uses whatever advert window was stored earlier, or the
				// zero defaults.
				e.printStackTrace();
			}
		}
	}
}
