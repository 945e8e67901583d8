/*
 * Shows the shop list and promotional header for the user's current community, and handles cart
 * badges and switching or removing joined communities. onCreate binds the views, then
 * loadVillageInfo reads the service flags from the login or community preferences and calls
 * loadShops, which requests the first page of shops. parseHomeData turns the response into header
 * views, one per "adv" entry, plus maps in adItems and shopList. Listener classes get this
 * activity and use those lists by position. The "sqlnum" broadcast re-reads cart counts into the
 * header badges, and the "errands" broadcast and onRefresh reload the data.
 */
package com.rentelix.home.xgj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.ShopListAdapter2;
import com.rentelix.home.adapter.SpaceAdapter;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseTabActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.Deletable;
import com.rentelix.home.defineview.DelSlideListView;
import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onItemClick serves two lists: the hot-goods slots of the shop adapter and the delete button of
 * the community popup. isCandelete lets the popup list delete any row, and onRefresh reloads the
 * shop list.
 */
public class ErrandsXGJActivity extends BaseTabActivity implements ItemClickListener,
		CustomListView.OnRefreshListener, Deletable {
	/**
	 * Base address for the shop list; loadShops appends the page parameter.
	 */
	private final String shopAllUrl = "https://appserv.errands.example/index.php?g=api&c=steward&m=shop_all";
	/**
	 * One Volley queue shared by every request the activity sends; onDestroy stops it.
	 */
	private com.android.volley.RequestQueue requestQueue;

	
	/**
	 * Set by loadVillageInfo from one of two preference files. spaceVid is the current community
	 * id, used to mark the selected popup row and to refuse its deletion; joinList and
	 * joinTypeList are only read when logged in.
	 */
	private String serviceId, isOpen,spaceVid,spaceTitle,joinList,joinTypeList;
	/**
	 * Cart store used for per-goods counts in the header and the badge broadcast; onDestroy closes
	 * it.
	 */
	CartDatabase goodsDao;
	
	/**
	 * prefs supplies "limit_fee_sum" to checkPurchaseLimit; loginPrefs and villagePrefs feed
	 * loadVillageInfo.
	 */
	private SharedPreferences prefs,loginPrefs,villagePrefs;
	/**
	 * Created in onCreate on the main thread, so its messages are handled where views may be
	 * changed.
	 */
	MessageHandler messageHandler;
	private SqlnumBroadCast sqlnumReceiver;
	private UpdateErrandsBroadCast updateReceiver;
	
	boolean loading = false;
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	
	/**
	 * One map per recognised "adv" entry, in response order, rebuilt on each parse; the "type" key
	 * tells goods entries ("2") apart for the badge broadcast.
	 */
	ArrayList adItems = new ArrayList();
	/**
	 * While true, the next loadShops shows the loading dialog and clears the flag;
	 * onActivityResult sets it again after a community change.
	 */
	boolean firstLoad = true;
	
	//此Header View是四种模式的集合层
	private LinearLayout headerView = null;//默认没有头部
	/**
	 * True only after a non-empty "adv" array has produced a header that was added to the list.
	 */
	boolean hasHeader = false;
	/**
	 * Shop maps from every parse are appended here, so it must be cleared before a full reload or
	 * entries repeat.
	 */
	ArrayList shopList = new ArrayList();
	/**
	 * Popup, list and adapter for the joined-community dropdown built in showVillagePopup.
	 */
	PopupWindow popupWindow;
	DelSlideListView spaceListView;
	SpaceAdapter spaceAdapter;
	
	Context context;
	private LayoutInflater inflater;
	
	/**
	 * UI组件
	 */
	private TextView titleView;//文本标题控件
	private LinearLayout topCenterLayout;//上部中间布局区
	private LinearLayout replaceView;//替换内容区
	LinearLayout internetErrorView;//网络异常处理界面
	CustomListView shopListView; //商铺列表
	private ShopListAdapter2 shopAdapter;//商铺适配器
	
	/**
	 * Message what 1 carries the new count in arg1 and the badge TextView in obj.
	 */
	class MessageHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int num2 = msg.arg1;
				TextView numView = (TextView) msg.obj;
				numView.setText(num2 + "");
				numView.setVisibility(View.VISIBLE);
				// Redraws the shop rows, then tells other screens through the "car" broadcast that
				// the cart changed.
				shopAdapter.notifyDataSetChanged();
				
				Intent intent = new Intent();
				intent.setAction("car");
				sendBroadcast(intent);
				break;

			default:
				break;
			}

		}
	}

	String pendingMessage="";

	/**
	 * Order matters: the three init methods must find replaceView, shopListView and titleView
	 * before loadVillageInfo writes the title and loadShops toggles replaceView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgj_errands);
		context = ErrandsXGJActivity.this;
		
		messageHandler = new MessageHandler();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Images are cached in memory and on disk, show the same placeholder while loading and on
		// failure, and decode as RGB_565 to use two bytes per pixel.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.home_load_image_icon)
				.showImageOnFail(R.drawable.home_load_image_icon)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // create
		
		
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		goodsDao = new CartDatabase(ErrandsXGJActivity.this);

		// 初始化主页数据
		prefs = getSharedPreferences("51jhome", MODE_PRIVATE);
		loginPrefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE); // 获取已登录用户账号信息
		villagePrefs = getSharedPreferences("51jhome_village", Context.MODE_PRIVATE);//首次登陆客户端信息
		
		initNoServiceView();
		initListView();
		initTopBar();
		loadVillageInfo();
		
		// The "sqlnum" and "errands" receivers go through CommonUtils.registerAppReceiver, the
		// connectivity receiver through registerReceiver; onDestroy unregisters all three.
		sqlnumReceiver = new SqlnumBroadCast();
		IntentFilter  intentFilter=new IntentFilter();
		intentFilter.addAction("sqlnum");
		CommonUtils.registerAppReceiver(this, sqlnumReceiver, intentFilter);
		
		IntentFilter filter_network=new IntentFilter();
		filter_network.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// connectivityReceiver is a field initializer, so it already exists when registered here.
		registerReceiver(connectivityReceiver,filter_network);
		
		updateReceiver = new UpdateErrandsBroadCast();
		IntentFilter updateIntentFilter=new IntentFilter();
		updateIntentFilter.addAction("errands");
		CommonUtils.registerAppReceiver(this, updateReceiver, updateIntentFilter);
	}
	
	/**
	 * Logged-in users read every value from the login file and rebuild the community list; others
	 * read only id, flag, title and vid from the community file. spaceVid is not trimmed in the
	 * logged-in branch but is in the other. Called from onCreate, onRefresh and the "errands"
	 * broadcast.
	 */
	final void loadVillageInfo(){
		boolean isLogin = MyApp.getInstance().isLoggedIn();
		if(isLogin){
			serviceId=loginPrefs.getString("service_id", "").trim();
			isOpen = loginPrefs.getString("is_open", "").trim();
			joinList = loginPrefs.getString("join_list", "").trim();
			joinTypeList =  loginPrefs.getString("join_type_list", "").trim();
			spaceVid = loginPrefs.getString("space_vid", "");
			spaceTitle  = loginPrefs.getString("space_title", "");
			
			//解析svid和stype
			parseVillageList(spaceVid, joinList, joinTypeList);
			titleView.setText(spaceTitle);
		}
		else{
			serviceId = villagePrefs.getString("service_id", "").trim();
			isOpen = villagePrefs.getString("is_open", "").trim();
			spaceTitle = villagePrefs.getString("space_title", "").trim();
			spaceVid = villagePrefs.getString("space_vid", "").trim();
			titleView.setText(spaceTitle);
		}
		// isOpen and serviceId are never null here because each getString defaults to "" before
		// trim.
		loadShops(isOpen, serviceId);
	}
	
	/**
	 * 初始化头部的UI组件
	 */
	public void initTopBar() {
		// Both click targets get listener classes that are handed this activity; the centre layout
		// also anchors the community popup.
		titleView = (TextView) findViewById(R.id.tv_top_title);
		LinearLayout topRightLayout = (LinearLayout) findViewById(R.id.ll_top_right);
		topRightLayout.setOnClickListener(new SearchClickListener(this));
		
		topCenterLayout = (LinearLayout)findViewById(R.id.ll_top_center);
		topCenterLayout.setOnClickListener(new ReloadClickListener(this));
	}
	
	/**
	 * Request 0 comes from the bind page launched by showVillagePopup; request 10000 comes from
	 * the goods detail pages opened in onItemClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == RESULT_OK){
			//此时更新当前小区信息
			firstLoad = true;
			Intent intent = new Intent();
			intent.setAction("updatehome");
			sendBroadcast(intent);
		}
		else if(requestCode == 10000 && resultCode == RESULT_OK){
			// Opens the home pager with myCarFlag set, then broadcasts "finish_main".
			Intent i =new Intent(context, HomePagerFragmentAcitivty.class);
			i.putExtra("myCarFlag", true);
			startActivity(i);
			Intent intent = new Intent();
			intent.setAction("finish_main");
			sendBroadcast(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate opened: the cart store, the three receivers and the request
		// queue.
		goodsDao.close();
		unregisterReceiver(updateReceiver);
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(sqlnumReceiver);
		requestQueue.stop();
	}

	/**
	 * replaceView is the "no service" screen that loadShops shows when the community has no
	 * service.
	 */
	private void initNoServiceView() {
		replaceView = (LinearLayout)findViewById(R.id.ll_replace_view);
		ImageView imageView = (ImageView)findViewById(R.id.iv_replace_image);
		TextView textView = (TextView)findViewById(R.id.tv_replace_txt);
		textView.setText(R.string.no_service);
		imageView.setImageResource(R.drawable.no_service_icon);
	}
    
	private void initListView(){
		// The retry button and the row taps get listener classes that are handed this activity.
		internetErrorView = (LinearLayout)findViewById(R.id.ll_replace_internet_view);
		Button internetButton = (Button)findViewById(R.id.btn_try_internet);
		internetButton.setOnClickListener(new NetworkRetryListener(this));
		
		shopListView = (CustomListView)findViewById(R.id.lv_shop);
		shopListView.setOnItemClickListener(new ErrandsItemClickListener(this));
	}
	
	/**
	 * 显示小区列表弹窗，未登录时跳转到绑定页面
	 */
	@SuppressWarnings("deprecation")
	public void showVillagePopup(){
		// isRapidClick drops repeated taps. Without login the bind page opens with request code 0,
		// handled in onActivityResult.
		if(!CommonUtils.isRapidClick()){
			if(!MyApp.getInstance().isLoggedIn()){
				Intent intent = new Intent(context, BindInfoActivity.class);
				intent.putExtra("fromPage", "HomePageActivity");
				startActivityForResult(intent, 0);
			}

			else {
				View view = getLayoutInflater().inflate(R.layout.pop_homepage, null, false);
				// The popup is as wide as the title area under which it drops, and is focusable so
				// it takes touches until dismissed.
				popupWindow = new PopupWindow(view, topCenterLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.showAsDropDown(topCenterLayout, 0, 0);
				view.setOnTouchListener(new DismissPopupTouchListener(this));
				
				spaceListView = (DelSlideListView) view.findViewById(R.id.lv_space);
				
				// Header and footer are added before setAdapter, because older ListView versions
				// refuse headers added after an adapter is set.
				View headerView = getLayoutInflater().inflate(R.layout.pop_header_view, null, false);
				spaceListView.addHeaderView(headerView);
				View footerView = getLayoutInflater().inflate(R.layout.pop_footer_view, null, false);
				TextView footerText = (TextView) footerView.findViewById(R.id.tv_change_village);
				footerText.setOnClickListener(new BindInfoClickListener(this));
				spaceListView.addFooterView(footerView);
				
				// The adapter shows AppConstants.faceList and gets this activity as its item click
				// listener, so a delete tap reaches onItemClick with a faceList position.
				spaceAdapter = new SpaceAdapter(context, AppConstants.faceList, this);
				spaceListView.setAdapter(spaceAdapter);
				spaceListView.setDeleteListioner(this);
				spaceListView.setOnItemClickListener(new PopupItemClickListener(this));
			}
		}
	}
	
	/**
	 * 解析已加入的小区列表
	 */
	public void parseVillageList(String vid,String join_list,String join_type_list){
		// Clearing first keeps repeated calls from stacking rows. Each village's "stype" is an
		// index into join_type_list: with a type list of two strings, a village whose stype is 1
		// gets the second string. Any error escaping to the outer catch stops the loop, leaving
		// only the rows added before it.
		AppConstants.faceList.clear();
		try {
			JSONArray joinList = new JSONArray(join_list);
			JSONArray joinTypeList = new JSONArray(join_type_list);
			ArrayList stypeList = new ArrayList();
			for(int i=0; i<joinTypeList.length(); i++){
				Object stype = null;
				try {
					stype = joinTypeList.get(i);
				} catch (JSONException e) {
			 
					e.printStackTrace();
				}
				stypeList.add(stype.toString());
			}
			
			for(int i=0; i< joinList.length(); i++){
				String currentVid = "";
				String currentTitle = "";
				HashMap<String,String> mapVillage = new HashMap<String,String>();
				JSONObject village = joinList.optJSONObject(i);
				// Fields are read in order, so a missing "vid" leaves vid "", stype 0 and title ""
				// for that row; a missing "title" keeps the vid and stype already read.
				int stype = 0;
				try {
					currentVid = village.getString("vid").trim();
					stype = village.getInt("stype");
					currentTitle = village.getString("title").trim();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// "sel" is "1" only for the row whose vid equals the current community id.
				if(currentVid.equals(vid)){
					mapVillage.put("sel", "1");
				}else{
					mapVillage.put("sel", "0");
				}
				mapVillage.put("vid", currentVid);
				mapVillage.put("name", currentTitle);
				// An stype outside the type list throws here, which ends parsing through the outer
				// catch.
				mapVillage.put("stype", (String) stypeList.get(stype));
				
				AppConstants.faceList.add(mapVillage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * 重新选择一个小区
	 * @param position
	 */
	protected void changeVillage(int position) {
		// Posts the vid of the chosen faceList row to the change-community service;
		// HomeRefreshListener handles the reply.
		HashMap<String,String> params = new  HashMap<String,String>();
		String vid = (String)((HashMap)AppConstants.faceList.get(position)).get("vid");
		params.put("vid", vid);
		CommonUtils.postRequest(context, new HomeRefreshListener(this), requestQueue, "https://appserv.errands.example/index.php?g=api&c=service&m=change_village", params, null);
	}
	
	/**
	 * Hold the same addresses that deleteVillage and changeVillage pass inline.
	 */
	private final String saveBindUrl = "https://appserv.errands.example/index.php?g=api&c=service&m=save_bind";
	private final String changeVillageUrl = "https://appserv.errands.example/index.php?g=api&c=service&m=change_village";
	/**
	 * 
	 * 根据is_open的值确定是否加载界面数据
	 * @param isOpen 判定第三方功能功能入口是否开通
	 * @param serviceId 判定是否绑定社区
	 */
	private void loadShops(String isOpen,String serviceId) {
		// Data loads only when isOpen is exactly "1" and serviceId is meaningful; otherwise only
		// the "no service" view is shown and no request is sent. The page is always 1: the format
		// turns the base address into one ending in "&p=1".
		if(isOpen.equals("1") && CommonUtils.isMeaningfulString(serviceId)){
			replaceView.setVisibility(View.GONE);
			if(firstLoad){
				firstLoad = false;
				LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
			}
			String url = String.format(shopAllUrl + "&p=%s", 1);
			CommonUtils.getRequest(context, new ErrandsListResponseListener(this), requestQueue, url,null);
		}
		else{
			replaceView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 拉出服务商的列表信息
	 * @param json
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void parseHomeData(String json) {
		// Removes the previous header and resets adItems so reloads don't stack headers. The inner
		// try covers "imagescale" and "adv" together: if "imagescale" is missing, no header is
		// built even when "adv" has entries, but the shop list is still parsed. A failure in the
		// outer block stops parsing with the shops added so far kept in shopList.
		hasHeader = false;
		try {
			if (headerView != null) {
				shopListView.removeHeaderView(headerView);
			}
			adItems = new ArrayList();
			JSONObject object = new JSONObject(json);
			
			/**
			 * 解析图片比例数据
			 */
			double scale2 = 0;//商品图尺寸
			double scale3 = 0;//单图尺寸
			double scale4 = 0;//轮播图尺寸
			try{
				JSONObject scaleObject = object.getJSONObject("imagescale");
				scale2 = CommonUtils.getDoubleOrZero(scaleObject, "2");
				scale3 = CommonUtils.getDoubleOrZero(scaleObject, "3");
				scale4 = CommonUtils.getDoubleOrZero(scaleObject, "4");
				
				JSONArray adv = object.getJSONArray("adv");
				if (adv != null && adv.length() > 0) {
					// Each recognised entry appends its own child view to this header, which is
					// attached to the list only after the loop ends.
					headerView = (LinearLayout) inflater.inflate(R.layout.errands_header_view, shopListView, false);
					for (int i = 0; i < adv.length(); i++) {
						JSONObject jsonObj = adv.optJSONObject(i);
						String template = CommonUtils.getStringOrEmpty(jsonObj, "template");
						// The template number maps to a different map "type": 1 to "1", 2 to "2",
						// 3 to "0" and 4 to "3". Unknown templates add neither a map nor a view.
						// The binders get i, the index in "adv"; it matches the adItems index only
						// while no earlier entry had an unknown template.
						if (template.equals("1")) {
							String twoAd = CommonUtils.getStringOrEmpty(jsonObj,"title");
							String twoColor = CommonUtils.getStringOrEmpty(jsonObj,"color");
							String mode = CommonUtils.getStringOrEmpty(jsonObj,"mode");
							String para = CommonUtils.getStringOrEmpty(jsonObj,"para");

							HashMap map = new HashMap();
							map.put("type", "1");
							map.put("twoAd", twoAd);
							map.put("twoColor", twoColor);
							map.put("mode", mode);
							map.put("para", para);
							adItems.add(map);
							View topView = inflater.inflate(R.layout.home_show_two_new_item, null);
							bindTwoAdItem(headerView, topView , map,i);
						}
						else if(template.equals("2")){
							String goodsDesc = CommonUtils.getStringOrEmpty(jsonObj,"goods_desc");
							String goodsSpec = CommonUtils.getStringOrEmpty(jsonObj,"goods_spec");
							String goodsName = CommonUtils.getStringOrEmpty(jsonObj,"goods_name");
							String price = CommonUtils.getStringOrEmpty(jsonObj,"price");
							String originalPrice = CommonUtils.getStringOrEmpty(jsonObj,"original_price");
							String saleCounts = CommonUtils.getStringOrEmpty(jsonObj,"sale_counts");
							String image = CommonUtils.getStringOrEmpty(jsonObj,"image");
							String label = CommonUtils.getStringOrEmpty(jsonObj,"label");
							String mode = CommonUtils.getStringOrEmpty(jsonObj,"mode");
							String para = CommonUtils.getStringOrEmpty(jsonObj,"para");

							HashMap map = new HashMap();
							map.put("type", "2");
							map.put("threeImage",image);
							map.put("threeDesc", goodsDesc);
							map.put("threeSize", goodsSpec);
							map.put("threeName", goodsName);
							map.put("threeNewPrice", price);
							map.put("threeOldPrice", originalPrice);
							map.put("threeSales", saleCounts);
							map.put("threeTips", label);
							map.put("mode", mode);
							map.put("para", para);
							
							// A missing "goodinfo" throws to the inner catch, so the header is
							// dropped and hasHeader stays false, while maps already added to
							// adItems remain.
							JSONObject goodInfo = jsonObj.getJSONObject("goodinfo");
							String gid = CommonUtils.getStringOrEmpty(goodInfo,"gid");
							String goods_name = CommonUtils.getStringOrEmpty(goodInfo,"goods_name");
							String goods_price = CommonUtils.getStringOrEmpty(goodInfo,"price");
							String shop_id = CommonUtils.getStringOrEmpty(goodInfo,"shop_id");
							String shop_name = CommonUtils.getStringOrEmpty(goodInfo,"shop_name");
							String goods_pic = CommonUtils.getStringOrEmpty(goodInfo,"goods_pic");
							String goods_spec = CommonUtils.getStringOrEmpty(goodInfo,"goods_spec");
							String cate_id = CommonUtils.getStringOrEmpty(goodInfo,"cate_id");
							String is_delay = CommonUtils.getStringOrEmpty(goodInfo,"is_delay");
							String is_limited = CommonUtils.getStringOrEmpty(goodInfo,"is_limited");
							String limit_counts = CommonUtils.getStringOrEmpty(goodInfo,"limit_counts");
							String storage_counts = CommonUtils.getStringOrEmpty(goodInfo,"storage_counts");
							String is_realtime = CommonUtils.getStringOrEmpty(goodInfo,"is_realtime");
							
							// Copies the goods data under sql_ keys; the badge broadcast reads
							// sql_goodsId and updates sql_goodsNum from here.
							map.put("sql_goodsId", gid);
							map.put("sql_goodsName", goods_name);
							map.put("sql_goodsPrice", goods_price);
							map.put("sql_shopId", shop_id);
							map.put("sql_shopName", shop_name);
							map.put("sql_goodsPic", goods_pic);
							map.put("sql_goodsSpec", goods_spec);
							map.put("sql_classifyId", cate_id);
							map.put("sql_isDelay", is_delay);
							map.put("sql_isLimited", is_limited);
							map.put("sql_limitCounts", limit_counts);
							map.put("sql_storageCounts", storage_counts);
							map.put("sql_isRealtime", is_realtime);
							
							// Any error reading the cart count counts as 0, which hides the badge.
							int num;
							try{
								num = goodsDao.getGoodsCount(gid);
							}catch(Exception e){
								num = 0;
							}
							map.put("sql_goodsNum", num + "");
							adItems.add(map);
							
							View temp0 = inflater.inflate(R.layout.home_show_three_new_item, null);
							bindThreeGoodsItem(headerView, temp0, map,scale2,i);
						}
						
						else if(template.equals("3")){
							String innerUrl = CommonUtils.getStringOrEmpty(jsonObj,"title");
							String subtitle = CommonUtils.getStringOrEmpty(jsonObj,"subtitle");
							String image = CommonUtils.getStringOrEmpty(jsonObj,"image");
							String label = CommonUtils.getStringOrEmpty(jsonObj,"label");
							String mode = CommonUtils.getStringOrEmpty(jsonObj,"mode");
							String para = CommonUtils.getStringOrEmpty(jsonObj,"para");

							HashMap map = new HashMap();
							map.put("type", "0");
							map.put("oneTitle", innerUrl);
							map.put("oneDesc", subtitle);
							map.put("oneImage", image);
							map.put("oneTips", label);
							map.put("mode", mode);
							map.put("para", para);
							adItems.add(map);
							
							View temp1 = inflater.inflate(R.layout.home_show_one_item, null);
							bindOneImageItem(headerView, temp1, map,scale3,i);
						}
						
						else if(template.equals("4")){
							HashMap map = new HashMap();
							map.put("type", "3");
							
							// Images are flattened into numbered keys: three images give urlCount
							// "3" and fourImage0 to fourImage2, which bindFourImageItem reads
							// back.
							JSONArray jsonArrayImages = jsonObj.getJSONArray("images");
							if (jsonArrayImages != null) {
								map.put("urlCount", jsonArrayImages.length() + "");
								for (int j = 0; j < jsonArrayImages.length(); j++) {
									JSONObject jsonObjImages = jsonArrayImages
											.optJSONObject(j);
									String fourImage = CommonUtils.getStringOrEmpty(jsonObjImages,"image");
									String fourPara = CommonUtils.getStringOrEmpty(jsonObjImages,"para");
									String fourMode = CommonUtils.getStringOrEmpty(jsonObjImages,"mode");
									
									map.put("fourImage" + j, fourImage);
									map.put("fourPara" + j, fourPara);
									map.put("fourMode" + j, fourMode);
								}
							}
							adItems.add(map);
							View temp2 = inflater.inflate(R.layout.home_show_four_item, null);
							bindFourImageItem(headerView, temp2, map,scale4,i);
						}
					}
					hasHeader = true;
					shopListView.addHeaderView(headerView);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			JSONArray list = object.getJSONArray("list");
			int a = list.length();
			for(int i = 0; i < a; i++){
				JSONObject temp = list.optJSONObject(i);
				// Each list entry is one category; only its id is kept, as "tid" on every shop in
				// it. A category without "items" adds nothing.
				JSONObject cate= temp.getJSONObject("cate");
				CommonUtils.getStringOrEmpty(cate,"name");
				String id = CommonUtils.getStringOrEmpty(cate,"id");

				JSONArray items = null;
				try{
					items = temp.getJSONArray("items");
				}catch(Exception ex){}
				
				if(items != null){
					for(int j = 0; j < items.length(); j++){
						HashMap map2 = new HashMap();
						JSONObject shopItem = items.optJSONObject(j);
						
						// getString and getInt throw when a shop field is missing, which ends the
						// whole parse through the outer catch before the adapter is replaced.
						String view = shopItem.getString("view");
						String shop_id = shopItem.getString("shop_id");
						String shop_name = shopItem.getString("shop_name");
						String pic_url = shopItem.getString("pic_url");
						String stime = shopItem.getString("stime");
						String etime = shopItem.getString("etime");
						String goods_sales = shopItem.getString("goods_sales");
						int shop_power = shopItem.getInt("shop_power");
						
						JSONArray hot_goods_arr = shopItem.getJSONArray("hot_goods");
						// Each hot goods object is stored as a JSON string under recommend0,
						// recommend1 and so on; onItemClick parses the first four.
						for(int k = 0; k < hot_goods_arr.length(); k++){
							JSONObject hot_goods = hot_goods_arr.optJSONObject(k);
							map2.put("recommend"+k, hot_goods.toString());
						}
						
						JSONArray tips_list_arr = shopItem.getJSONArray("tips_list");
						map2.put("tips", tips_list_arr.toString());
						map2.put("id", shop_id);
						map2.put("shopName", shop_name);
						map2.put("picUrl", pic_url);
						// Delivery window joined with a dash, e.g. "09:00" and "18:00" give
						// "09:00-18:00".
						map2.put("time", stime + "-" + etime);//配送时段
						map2.put("sales", goods_sales);//已售
						map2.put("shopPower", shop_power + "");
						map2.put("titleFlag","0");
						map2.put("tid", id);//classify id(cate id)
						map2.put("view", view);
						shopList.add(map2);
					}
				}
			}
			// A new adapter over the whole shopList is set on every successful parse.
			shopAdapter = new ShopListAdapter2(this, shopList,this);
			shopListView.setAdapter(shopAdapter);
			shopListView.setOnRefreshListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the refresh indicator stops even when parsing failed.
		if (shopListView != null) {
			shopListView.finishRefresh();
		}
	}
	
	/**
	 * id is the id of the tapped child view. The four hot-goods slots read recommend0 to
	 * recommend3 of the shop at position and open that goods detail with request code 10000 when
	 * the gid is meaningful. The delete id comes from the popup adapter and indexes faceList.
	 */
	@Override
	public void onItemClick(View parent, View view, int position,int id) {
		switch(id){
			case R.id.ll_hotgoods_1:
				String recommend1 = (String) ((HashMap)shopList.get(position)).get("recommend0");
				try {
					JSONObject jsonObj = new JSONObject(recommend1);
					String gid = jsonObj.getString("gid");
					if(CommonUtils.isMeaningfulString(gid)){
						Intent intent = new Intent(context, GoodsDetailActivity.class);
						intent.putExtra("frompage", "homepage");
						intent.putExtra("id", gid);
						startActivityForResult(intent, 10000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.ll_hotgoods_2:
				String recommend2 = (String) ((HashMap)shopList.get(position)).get("recommend1");
				try {
					JSONObject jsonObj = new JSONObject(recommend2);
					String gid = jsonObj.getString("gid");
					if(CommonUtils.isMeaningfulString(gid)){
						Intent intent = new Intent(context, GoodsDetailActivity.class);
						intent.putExtra("frompage", "homepage");
						intent.putExtra("id", gid);
						startActivityForResult(intent, 10000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			case R.id.ll_hotgoods_3:
				String recommend3 = (String) ((HashMap)shopList.get(position)).get("recommend2");
				try {
					JSONObject jsonObj = new JSONObject(recommend3);
					String gid = jsonObj.getString("gid");
					if(CommonUtils.isMeaningfulString(gid)){
						Intent intent = new Intent(context, GoodsDetailActivity.class);
						intent.putExtra("frompage", "homepage");
						intent.putExtra("id", gid);
						startActivityForResult(intent, 10000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			case R.id.ll_hotgoods_4:
				String recommend4 = (String) ((HashMap)shopList.get(position)).get("recommend3");
				try {
					JSONObject jsonObj = new JSONObject(recommend4);
					String gid = jsonObj.getString("gid");
					if(CommonUtils.isMeaningfulString(gid)){
						Intent intent = new Intent(context, GoodsDetailActivity.class);
						intent.putExtra("frompage", "homepage");
						intent.putExtra("id", gid);
						startActivityForResult(intent, 10000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;	
				
			case R.id.ll_delete: 
					deleteVillage(position,AppConstants.faceList);
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void onRefresh() {
		firstLoad = false;
		shopList.clear();
		loadVillageInfo();
	}
	
	@Override
	public boolean isCandelete(int position) {
		return true;//返回true，所有item都可以删除
	}
	
	/**
	 * The current community cannot be removed; a toast says so. Otherwise the remaining vids are
	 * posted as the new bind list, keeping their original indexes: with three rows and position 1
	 * removed, the keys are village[0] and village[2]. CommunityUnbindListener gets the list and
	 * position to apply the result.
	 */
	protected void deleteVillage(int position,ArrayList arrayList) {
		String vid = (String)((HashMap)arrayList.get(position)).get("vid");
		String currentVid = spaceVid;
		if(!currentVid.equals(vid)){
			HashMap<String,String> params = new  HashMap<String,String>();
			for(int i = 0; i < arrayList.size(); i++){
				if(position != i){
					String preVid = (String)((HashMap)arrayList.get(i)).get("vid");
					params.put("village[" + i + "]", preVid);
				}
				else continue;
			}
			CommonUtils.postRequest(context, new CommunityUnbindListener(this,arrayList,position), requestQueue, "https://appserv.errands.example/index.php?g=api&c=service&m=save_bind", params, null);
		}
		else{
			Toast.makeText(context, "当前入住小区不能删除", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The spacer image is hidden for the first header entry and shown for later ones, separating
	 * the items. A bad colour string makes Color.parseColor throw, and the catch then skips
	 * addView, so that entry gets no view.
	 */
	private void bindTwoAdItem(LinearLayout layout,View view, HashMap map,int pos){
		try {
			ImageView space = (ImageView) view.findViewById(R.id.iv_space);
			if(pos != 0){
				space.setVisibility(View.VISIBLE);
			}
			else{
				space.setVisibility(View.GONE);
			}
			
			view.setOnClickListener(new ErrandsGotoModeClickListener(this, pos));
			TextView tv_twoAd = (TextView) view.findViewById(R.id.two_tv_ad);

			String twoAd = (String) map.get("twoAd");
			String twoColor = (String) map.get("twoColor");
			if(CommonUtils.isMeaningfulString(twoAd)){
				tv_twoAd.setText(twoAd);
			}
			else{
				tv_twoAd.setText("");
			}

			if(CommonUtils.isMeaningfulString(twoColor)){
				tv_twoAd.setTextColor(Color.parseColor(twoColor));
			}
			layout.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The image fills the screen width minus 10dp, with height width divided by Scale, and 1.33
	 * when the server gave none: a 1080px screen at density 3 gives 1050px wide and 789px high.
	 * Any exception skips both addView and the numView entry, leaving this item without a view or
	 * badge link.
	 */
	private void bindThreeGoodsItem(LinearLayout layout,View view, HashMap map,double Scale,int pos){
		try {
			ImageView space = (ImageView) view.findViewById(R.id.iv_space);
			if(pos != 0){
				space.setVisibility(View.VISIBLE);
			}
			else{
				space.setVisibility(View.GONE);
			}
			
			view.setOnClickListener(new ErrandsGotoModeOnClickListener(this, pos));
			TextView tv_threeAd1 = (TextView) view.findViewById(R.id.three_tv_goods_desc);//商品的描述文字
			TextView tv_threeNum1 = (TextView) view.findViewById(R.id.three_tv_goods_size);//商品的尺寸
			TextView tv_threeAd2 = (TextView) view.findViewById(R.id.three_tv_goods_name);//商品名称
			TextView tv_threeAd3 = (TextView) view.findViewById(R.id.three_tv_goods_num);//商品加入数量
			TextView tv_threeAd4 = (TextView) view.findViewById(R.id.three_tv_goods_newprice);//商品现价
			TextView tv_threeAd5 = (TextView) view.findViewById(R.id.three_tv_goods_oldprice);//商品原价
			tv_threeAd5.getPaint().setAntiAlias(true);
			// setFlags replaces every paint flag with anti-aliasing plus strike-through, so the
			// old price is drawn crossed out.
			tv_threeAd5.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG| Paint.STRIKE_THRU_TEXT_FLAG);
			
			TextView tv_threeAd6 = (TextView) view.findViewById(R.id.three_tv_goods_sales);//销售数量
			ImageView threeImage = (ImageView) view.findViewById(R.id.three_iv_image);
			
			int width = ScreenUtils.getInstance().getScreenWidth();
			int global_width = width - CommonUtils.dpToPx(context, 10.0F);
			ViewGroup.LayoutParams para = threeImage.getLayoutParams();
			para.width = global_width;
			if(Scale <= 0){
				Scale=1.33;
			}
			para.height = (int) (global_width / Scale);//实现动态布局
			threeImage.setLayoutParams(para);
			
			String three_image = (String) map.get("threeImage");
			if(CommonUtils.isMeaningfulString(three_image)){
				ImageLoader.getInstance().displayImage(three_image, threeImage, imageOptions);
			}
			String threeDesc = (String) map.get("threeDesc");
			if(CommonUtils.isMeaningfulString(threeDesc)){
				tv_threeAd1.setText(threeDesc);
			}
			else{
				tv_threeAd1.setText("");
			}
			
			String threeSize = (String) map.get("threeSize");
			if(CommonUtils.isMeaningfulString(threeSize)){
				tv_threeNum1.setText(threeSize);
			}
			else{
				tv_threeNum1.setText("");
			}
			
			String threeName = (String) map.get("threeName");
			if(CommonUtils.isMeaningfulString(threeName)){
				tv_threeAd2.setText(threeName);
			}
			else{
				tv_threeAd2.setText("");
			}
			
			String goodsNum = (String) map.get("sql_goodsNum");//商品右上角添加数量
			if(CommonUtils.isMeaningfulString(goodsNum)){
				try{
					int num = Integer.parseInt(goodsNum.trim());
					if(num > 0){
						tv_threeAd3.setText(num + "");
						tv_threeAd3.setVisibility(View.VISIBLE);
					}else{
						tv_threeAd3.setVisibility(View.GONE);
					}
				}catch(Exception ex){
					ex.printStackTrace();
					tv_threeAd3.setVisibility(View.GONE);
				}
			}
			else{
				tv_threeAd3.setVisibility(View.GONE);
			}

			String threeNewPrice = (String) map.get("threeNewPrice");
			if(CommonUtils.isMeaningfulString(threeNewPrice)){
				tv_threeAd4.setText(threeNewPrice);
			}
			else{
				tv_threeAd4.setText("");
			}

			String threeOldPrice = (String) map.get("threeOldPrice");
			// The old price shows only when it parses above zero; a value that does not parse
			// throws to the outer catch.
			if(CommonUtils.isMeaningfulString(threeOldPrice) && Double.parseDouble(threeOldPrice.trim()) > 0){
				tv_threeAd5.setVisibility(View.VISIBLE);
				tv_threeAd5.setText("￥" + threeOldPrice);
			}
			else{
				tv_threeAd5.setVisibility(View.GONE);
			}
			
			// The sales line shows only for counts above zero.
			int threeSales = CommonUtils.getMapInt(map, "threeSales");//已售
			if(threeSales > 0){
				tv_threeAd6.setText("已售" + threeSales + "份");
			}
			else{
				tv_threeAd6.setText("");
			}
			
			LinearLayout goodsTipsLayout = (LinearLayout) view.findViewById(R.id.three_ll_tips);
			TextView tv_threeTips = (TextView) view.findViewById(R.id.three_tv_goods_tips);//商品提示信息
			String threeTips = (String) map.get("threeTips");
			if(CommonUtils.isMeaningfulString(threeTips)){
				goodsTipsLayout.setVisibility(View.VISIBLE);
				tv_threeTips.setText(threeTips);
			}
			else{
				goodsTipsLayout.setVisibility(View.GONE);
			}
			
			FrameLayout fl_addcar = (FrameLayout) view.findViewById(R.id.three_fl_addcar);
			ImageView iv_car = (ImageView) view.findViewById(R.id.three_iv_car);
			// The add-to-cart tap gets the header position plus the car icon, name and badge views
			// of this entry.
			fl_addcar.setOnClickListener(new AddToCartClickListener(this, pos, iv_car, tv_threeAd2, tv_threeAd3));
			layout.addView(view);
			// Stored last, so the badge broadcast can reach this view; only set once the view has
			// been added.
			map.put("numView", tv_threeAd3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//创建一个透明的覆盖层
	final ViewGroup createOverlay() {
		// Adds a full-size transparent LinearLayout with id Integer.MAX_VALUE to the window's
		// decor view and returns it as a layer above the content.
		ViewGroup root = (ViewGroup) getWindow().getDecorView();
		final LinearLayout container = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		container.setLayoutParams(linearLayoutParams);
		container.setId(Integer.MAX_VALUE);
		container.setBackgroundResource(android.R.color.transparent);//设置透明背景

		root.addView(container);

		return container;
	}
	
	/*
	 * 按X和Y坐标设置视图的位置和大小
	 * */
	View placeView(final View view, int[] location) {
		// Sizes the view to 30dp square and places it by left and top margins, so the given
		// coordinates become its top-left corner inside a LinearLayout parent.
		final int x = location[0];
		final int y = location[1];

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 30.0F),CommonUtils.dpToPx(context, 30.0F));
		
		layoutParams.leftMargin = x;//注意！基于左上角来的
		layoutParams.topMargin = y;
		view.setLayoutParams(layoutParams);

		return view;
	}
	
	/**
	 * The limit comes from "limit_fee_sum" in prefs when isLimited is "1", otherwise from
	 * limitCounts; an unparseable limit becomes 0, meaning no limit. An unparseable stock becomes
	 * -1, meaning stock isn't checked. The limit check wins: with limit 5, stock 3 and 4 wanted,
	 * the limit passes and the stock fails with a toast, returning false.
	 */
	boolean checkPurchaseLimit(String mlimit_isLimited,String mlimit_limitCounts,String mlimit_storageCounts,int goodsNum){
		int limitCount = 0;
		int storageCount = 0;
		boolean flag = false;
		if(mlimit_isLimited != null && mlimit_isLimited.trim().equals("1")){
			try{
				limitCount = Integer.parseInt(prefs.getString("limit_fee_sum", "0").trim());
			}catch(Exception ex){
				ex.printStackTrace();
				limitCount = 0;
			}
		}else{
			try{
				limitCount = Integer.parseInt(mlimit_limitCounts);
			}catch(Exception ex){
				ex.printStackTrace();
				limitCount = 0;
			}
		}
		
		try{
			storageCount = Integer.parseInt(mlimit_storageCounts);
		}catch(Exception ex){
			ex.printStackTrace();
			storageCount = -1;
		}
		
		if(limitCount > 0 && goodsNum > limitCount){
			Toast.makeText(context, "超过限购数量", Toast.LENGTH_SHORT).show();
		}
		else{
			if(storageCount != -1 && goodsNum > storageCount){
				Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
			}
			else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * CartAddTask runs on a new thread, so any view change from it has to reach the main thread,
	 * as MessageHandler's what-1 case does for a badge.
	 */
	void updateCartCount(HashMap map,String mgoodsId,TextView tv_shopCount){
		new Thread(new CartAddTask(this,map,mgoodsId,tv_shopCount)).start();
	}
	
	/**
	 * The image fills the screen width, with height width divided by Scale, and 1.77 (about 16:9)
	 * when none was given: 1080px wide gives 610px high.
	 */
	private void bindOneImageItem(LinearLayout layout,View view, HashMap map,double Scale,int pos){
		try {
			ImageView space = (ImageView) view.findViewById(R.id.iv_space);
			if(pos != 0){
				space.setVisibility(View.VISIBLE);
			}
			else{
				space.setVisibility(View.GONE);
			}
			
			view.setOnClickListener(new ModeItemClickListener(this, pos));
			ImageView oneImage = (ImageView) view.findViewById(R.id.one_iv_image);
			TextView oneTitle = (TextView) view.findViewById(R.id.one_tv_title);
			TextView oneDesc = (TextView) view.findViewById(R.id.one_tv_desc);
			LinearLayout oneTipsLayout = (LinearLayout) view.findViewById(R.id.one_ll_tips);
			TextView oneTips = (TextView) view.findViewById(R.id.one_tv_goods_tips);
			
			int width = ScreenUtils.getInstance().getScreenWidth();
			int global_width = width ;
			ViewGroup.LayoutParams para = oneImage.getLayoutParams();
			para.width = global_width;
			if(Scale <= 0){
				Scale = 1.77;
			}
			para.height = (int) (global_width / Scale);//实现动态布局，16 : 9
			oneImage.setLayoutParams(para);
			
			String one_image = (String) map.get("oneImage");
			if(CommonUtils.isMeaningfulString(one_image)){
				ImageLoader.getInstance().displayImage(one_image, oneImage, imageOptions);
			}
			String oneTitle1 = (String) map.get("oneTitle");
			if(CommonUtils.isMeaningfulString(oneTitle1)){
				oneTitle.setText(oneTitle1);
			}
			else{
				oneTitle.setText("");
			}
			
			String oneDesc1 = (String) map.get("oneDesc");
			if(CommonUtils.isMeaningfulString(oneDesc1)){
				oneDesc.setText(oneDesc1);
			}
			else{
				oneDesc.setText("");
			}
			
			String oneTips1 = (String) map.get("oneTips");
			if(CommonUtils.isMeaningfulString(oneTips1)){
				oneTipsLayout.setVisibility(View.VISIBLE);
				oneTips.setText(oneTips1);
			}
			else{
				oneTipsLayout.setVisibility(View.GONE);
			}
			layout.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The carousel fills the screen width, with height width divided by Scale, and 1.94 by
	 * default: 1080px wide gives 556px high. URLs are read back from fourImage0 up to urlCount
	 * minus one; a missing urlCount leaves the list empty. Image taps go to adsListener with this
	 * entry's position.
	 */
	private void bindFourImageItem(LinearLayout layout,View view, HashMap map,double Scale,int pos){
		try {
			ImageView space = (ImageView) view.findViewById(R.id.iv_space);
			if(pos != 0){
				space.setVisibility(View.VISIBLE);
			}
			else{
				space.setVisibility(View.GONE);
			}
			
			view.setOnClickListener(new ModeItemTapListener(this, pos));
			ImageCycleView rollingView = (ImageCycleView) view.findViewById(R.id.four_vp_ads);
			ViewGroup.LayoutParams para = rollingView.getLayoutParams();
			int width = ScreenUtils.getInstance().getScreenWidth();
			int global_width = width;
			para.width = global_width;
			if(Scale <= 0){
				Scale = 1.94;//滚动图片区域的比例是在514:265
			}
			para.height = (int) (global_width / Scale);//实现动态布局
			rollingView.setLayoutParams(para);
			
			ArrayList newFourImageList = new ArrayList();
			try{
				int mcount = Integer.parseInt((String) map.get("urlCount"));
				for(int i = 0; i < mcount; i++){
					newFourImageList.add((String)map.get("fourImage" + i));
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			rollingView.setImageResources(newFourImageList,adsListener, pos);
			layout.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both are field initializers, so they are built with the activity before onCreate runs, even
	 * though declared last.
	 */
	private BroadcastReceiver connectivityReceiver  =   new  NetworkStateReceiver(this);
	/**
	 * Handles taps on the carousel images of the template-4 header entry.
	 */
	private ImageCycleView.OnImageClickListener adsListener = new FourModeCycleListener(this);
	
	/**
	 * Ignores broadcasts whose extras set "errands" true; getBoolean gives false when the key is
	 * missing. For every goods entry ("type" "2") in adItems it re-reads the cart count, shows or
	 * hides the badge and stores the count as sql_goodsNum.
	 */
	public class SqlnumBroadCast extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	Bundle bdl=intent.getExtras();
	    	if(bdl==null||bdl.getBoolean("errands")==false){
	    		if(adItems!=null){
		    		for(int i=0;i<adItems.size();i++){
		    			try{
		    				String goodsId = (String) ((HashMap)adItems.get(i)).get("sql_goodsId");
		    				String type = (String) ((HashMap)adItems.get(i)).get("type");
			    			if(type.equals("2")){
			    				int goodsNum = goodsDao.getGoodsCount(goodsId);
			    				// The badge view is stored in the entry once its header view is added. Any
			    				// lookup or cast failure is caught below and leaves that entry's count as it
			    				// was.
			    				TextView tv_goods_num = (TextView) ((HashMap)adItems.get(i)).get("numView");
			    				if(goodsNum > 0){
			    					tv_goods_num.setVisibility(View.VISIBLE);
			    					tv_goods_num.setText(goodsNum + "");
			    					((HashMap)adItems.get(i)).put("sql_goodsNum", goodsNum + "");
			    				}
			    				else{
			    					((HashMap)adItems.get(i)).put("sql_goodsNum", "0");
			    					tv_goods_num.setText("0");
			    					tv_goods_num.setVisibility(View.GONE);
			    				}
			    			}
		    			}
		    			catch(Exception ex){
		    				ex.printStackTrace();
		    			}
		    		}
	    		}
	    	}
	    }
	}
	
		/**
		 * Reloads through loadVillageInfo without clearing shopList first, unlike onRefresh, so
		 * parsed shops are appended to those already held.
		 */
		public class UpdateErrandsBroadCast extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	loadVillageInfo();
	    }
	}
}
