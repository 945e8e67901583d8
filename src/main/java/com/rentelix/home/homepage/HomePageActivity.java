/*
 * Shows the home tab. A signed-in user's account and village data are fetched first and that
 * response leads to the home-page request, while a guest's village comes straight from stored
 * preferences. The home-page JSON is parsed into four nav buttons, three nav tags, a list of
 * counter sections (mData) and a banner carousel (mTopData). Every tap ends in gotoMode, which
 * opens a screen chosen by a mode string and a para query text. The views must be found before
 * setContentData runs. Each parse removes and re-adds the list header, rebuilds the banner and
 * restarts its auto-scroll executor. onStop stops the executor and the countdown messages, and
 * onStart and onResume start them again.
 */
package com.rentelix.home.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.R;
import com.rentelix.home.adapter.HomepageAdapter;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.SpaceAdapter;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseTabActivity;
import com.rentelix.home.base.FormRequest;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.defineview.ConfirmDialog;
import com.rentelix.home.defineview.DialogClickCallback;
import com.rentelix.home.defineview.HomeViewPager;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.forum.ForumDetailActivity;
import com.rentelix.home.getreward.JoinActivity;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.main.MainActivity;
import com.rentelix.home.mypage.CouponActivity;
import com.rentelix.home.mypage.ExchangeActivity;
import com.rentelix.home.mypage.InviteCodeActivity;
import com.rentelix.home.mypage.SettingActivity;
import com.rentelix.home.mypage.ShopCreditActivity;
import com.rentelix.home.mypage.UpdateUserActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.xgj.AddressXGJActivity;
import com.rentelix.home.xgj.GoodsDetailActivity;
import com.rentelix.home.xgj.GoodsSimpleXGJActivity;
import com.rentelix.home.xgj.GoodsXGJActivity;
import com.rentelix.home.xgj.HotGoodsXGJActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;
import com.rentelix.home.xgj.OrderDetailXGJActivity;
import com.rentelix.home.xgj.OrderXGJActivity;
import com.rentelix.home.xgj.ShopXGJActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseTabActivity implements View.OnClickListener, ItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, DialogClickCallback {

	/**
	 * Base endpoint for the home-page data; reqHomepageData appends the service, village, os and
	 * size query parameters after an extra "&".
	 */
	private final String homepageUrl = "https://api.homeapp.example/index.php?g=api&c=index&m=page_data";
	private final String homeInfoUrl = "https://api.homeapp.example/index.php?g=api&c=user&m=index";
	private final String changeHomeUrl = "https://api.homeapp.example/index.php?g=api&c=service&m=change_village";
	private final String saveBindUrl = "https://api.homeapp.example/index.php?g=api&c=service&m=save_bind";
	/**
	 * Created in onCreate and stopped in onDestroy; every request this screen makes is queued
	 * here.
	 */
	private RequestQueue mQueue;
	private ListView lvHomepage;
	private PullToRefreshView refreshView;
	// 定位切换小区的广播
	private LocBroadCast locBroadCast;
	/**
	 * Reloads the whole screen through setContentData whenever an "updatehome" broadcast arrives.
	 */
	private ReceiveBroadCast updateHomeBroadCast;

	TextView tvTopTitle;
	LinearLayout llTopCenter;

	// 底部登录布局
	private LinearLayout llBottomLogin;
	private Button btnBottomLogin;

	/**
	 * loginPrefs is written here with profile, invite and village data after the user-info request
	 * succeeds; villagePrefs is only read, on the guest path of setContentData.
	 */
	private SharedPreferences loginPrefs;
	SharedPreferences villagePrefs;

	/**
	 * Vid of the village the user has currently joined; saveBindTash(int, ArrayList) compares
	 * against it to refuse deleting that village.
	 */
	String joinVidTemp;
	// 服务号
	String serviceIdTemp = "";
	// 是否开启 (1 开启)
	String isOpenTemp;

	LinearLayout llNoInternet;

	// 第三方
	private DisplayImageOptions options;

	// 上方图片轮播广告
	int currentItem; // 当前图片的索引号
	private List<ImageView> imageViews;
	private List<View> dots;
	HomeViewPager viewPager;
	/**
	 * Receives the auto-scroll ticks posted by AutoScrollTask from the executor thread.
	 */
	private Handler handler = new HomePageViewPagerHandler(this);
	private TopPageAdapter topPageAdapter;
	/**
	 * Replaced each time the banner is rebuilt and shut down on onStop and on pull-to-refresh, so
	 * at most one auto-scroll task is meant to run.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Banner width-to-height ratio: height = width / 2.6, so a 1080 px wide screen gives a 415 px
	 * tall pager.
	 */
	private final float wh = 2.6f;

	/**
	 * Banner entries, each a map with image, mode, title and para keys, in server order.
	 */
	ArrayList mTopData ;
	// 导航图标数据
	private ArrayList mNavButtonData;
	// 导航标签数据
	private ArrayList mNavtitleData;
	// listview
	ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Inflated once in initHeadView; parseHomepageData detaches it and setNoticeImage attaches it
	 * again on every load.
	 */
	private View headerView = null;
	/**
	 * Village rows for the village popup, rebuilt by makeVillageInfo; each row holds sel, vid,
	 * name, stype and flag.
	 */
	ArrayList tempData = new ArrayList();
	// 小区弹框
	SpaceAdapter popAdapter = null;
	// 小区编辑标记
	String popEditFlag = "0";
	// 标记要删除的小区
	private int villagePos_F = -1;

	PopupWindow popupWindow = null ;

	// 无数据提示
	private LinearLayout llReplaceView;

	// 导航图标
	private LinearLayout navbuttonLLone;
	private LinearLayout navbuttonLLtwo;
	private LinearLayout navbuttonLLthree;
	private LinearLayout navbuttonLLfour;
	// 导航标签
	private LinearLayout navtitleLLone;
	private LinearLayout navtitleLLtwo;
	private LinearLayout navtitleLLthree;
	// 导航图标的标题
	private TextView navbuttonTVone;
	private TextView navbuttonTVtwo;
	private TextView navbuttonTVthree;
	private TextView navbuttonTVfour;
	// 导航标签的标题
	private TextView navtitleTVone;
	private TextView navtitleTVtwo;
	private TextView navtitleTVthree;
	// 导航图标的图片
	private ImageView navbuttonIVone;
	private ImageView navbuttonIVtwo;
	private ImageView navbuttonIVthree;
	private ImageView navbuttonIVfour;
	// 导航标签的图片
	private ImageView navtitleIVone;
	private ImageView navtitleIVtwo;
	private ImageView navtitleIVthree;
	
	// 开启购物车
	private int gotoMycar = 0x1;
	Context mContext;
	HomepageAdapter homepageAdapter = null;
	//屏幕宽度
	public static  int width;

	/**
	 * Set by pull-to-refresh so that the next reqHomepageData skips the loading dialog once; that
	 * call resets it.
	 */
	private boolean isRefresh = false;
	boolean isShowHomepage = false;

	public HomePageActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init order matters: setContentData touches llBottomLogin and tvTopTitle, so
		// initTitles and initViews must run before it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_view);
		mContext = this;
		// One request queue per activity instance, so stopping it in onDestroy affects only this
		// screen's requests.
		mQueue = Volley.newRequestQueue(mContext);
		loginPrefs = getSharedPreferences("51jhome_login", MODE_PRIVATE);
		villagePrefs = getSharedPreferences("51jhome_village", MODE_PRIVATE);
		// 第三方
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_back).showImageOnFail(R.drawable.default_back).bitmapConfig(Bitmap.Config.RGB_565).build();

		initTitles();
		initReplace();

		initViews();

		first();
		// 获取资源
		setContentData();

		// The two app-level actions go through CommonUtils.registerAppReceiver, while the
		// connectivity receiver uses the platform registerReceiver; onDestroy unregisters all
		// three.
		updateHomeBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updatehome");
		CommonUtils.registerAppReceiver(this, updateHomeBroadCast, filter);
		// 当用户发生位置的改变的时候,通过广播传送最新的地址
		locBroadCast = new LocBroadCast();
		IntentFilter locFilter = new IntentFilter();
		locFilter.addAction("loc");
		CommonUtils.registerAppReceiver(this, locBroadCast, locFilter);
		
		//监听网络状态
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// mReceiver is declared below this method, but field initializers run at construction, so
		// it is already set when onCreate runs.
		registerReceiver(mReceiver, filter2);
	}
	
	//网络状态
	private BroadcastReceiver mReceiver = new NetworkChangeReceiver(this);

	// 当前位置发生改变的时候,给出提示切换到现在的位置
	private void openLocDialog(String title, String vid, String address, String isOpen, String serviceId) {
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the alert's built-in one; touches outside are ignored but the back key
		// still cancels it.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.common_diglog);
		TextView tv_title = (TextView) window.findViewById(R.id.common_dialog_tips);
		tv_title.setText(title);
		Button common_dialog_btn_sure = (Button) window.findViewById(R.id.common_btn_confirm);
		Button common_dialog_btn_cancel = (Button) window.findViewById(R.id.common_btn_cancel);
		// Confirm hands the new location's vid, address, open flag and service id to
		// VillageSelectClickListener; cancel only dismisses.
		common_dialog_btn_sure.setOnClickListener(new VillageSelectClickListener(this, dialog, vid, address, isOpen, serviceId));

		common_dialog_btn_cancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the three registrations made in onCreate, then stops the queue so that no further
		// responses are dispatched to this activity.
		unregisterReceiver(locBroadCast);
		unregisterReceiver(updateHomeBroadCast);
		unregisterReceiver(mReceiver);
		mQueue.stop();
	}

	@Override
	public void onResume() {
		// 在页面中，只要有一个时间大于0就不移除消息
		super.onResume();
		// A null adapter means no home data has been parsed yet, so there is no countdown to
		// resume.
		if(homepageAdapter == null){
			return;
		}
		boolean isShowTime = false;
		// Only the first sub-item of each section ("itemEndTime0") is checked; one non-empty end
		// time is enough to restart the countdown ticks that onStop cleared.
		for (int i = 0; i < mData.size(); i++) {
			if (CommonUtils.isMeaningfulString((String) ((HashMap) mData.get(i)).get("itemEndTime0"))) {
				isShowTime = true;
				break;
			}
		}
		if (isShowTime) {
			homepageTimeHandler.sendEmptyMessage(1);
		}
	}

	// 只有第一次进入软件时才会调用
	public void first() {
		// The flag defaults to false, so the overlay appears only on the very first run; the flag
		// is then written as true on every call.
		SharedPreferences perPref = getSharedPreferences("firstjoin", MODE_PRIVATE);
		boolean firstCome = perPref.getBoolean("first", false);
		if (!firstCome) {
			MainActivity.showOverlayPanel();
		}
		Editor perEdit = perPref.edit();
		perEdit.putBoolean("first", true);
		perEdit.commit();
	}

	// ===================================
	// 无数据提示
	// ===================================
	private void initReplace() {
		// Placeholder shown by reqHomepageData when the village has no open service.
		llReplaceView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceIV = (ImageView) findViewById(R.id.iv_replace_image);
		TextView replaceTV = (TextView) findViewById(R.id.tv_replace_txt);
		replaceTV.setText(R.string.no_service);
		replaceIV.setImageResource(R.drawable.no_service_icon);
	}

	// 该方法用于数据的更新,要注意当该地址不存在的时候,也会更新数据,首页显示暂无服务的提示.
	final void setContentData() {
		// Signed-in users go through getHomeInfoTash, whose response leads on to the home-page
		// request. Guests read the village from villagePrefs with "" defaults, and empty values
		// make reqHomepageData show the no-service view.
		if (MyApp.getInstance().isLoggedIn()) {
			llBottomLogin.setVisibility(View.GONE);
			// 请求首页数据
			getHomeInfoTash();
		} else {
			llBottomLogin.setVisibility(View.VISIBLE);
			// 小区
			String SpaceTitle = villagePrefs.getString("space_title", "");
			tvTopTitle.setText(SpaceTitle);
			joinVidTemp = villagePrefs.getString("space_vid", "");
			serviceIdTemp = villagePrefs.getString("service_id", "");
			isOpenTemp = villagePrefs.getString("is_open", "").trim();
			// 请求首页数据
			reqHomepageData(serviceIdTemp, joinVidTemp);
		}
	}

	private void initTitles() {
		LinearLayout llTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
		// The right button opens goods search and the centre title opens the village popup.
		llTopRight.setOnClickListener(new SearchGoodsClickListener(this));
		llTopCenter = (LinearLayout) findViewById(R.id.ll_top_center);
		llTopCenter.setOnClickListener(new VillagePopupClickListener(this));
		tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the BindInfoActivity launched from parseHomeInfoData when the user has
		// no village; a successful bind reloads the screen.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			setContentData();
		} else if (requestCode == gotoMycar && resultCode == -1) {
			// 开启购物车
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("myCarFlag", true);
			startActivity(intent);
			Intent intent2 = new Intent();
			intent2.setAction("finish_main");
			sendBroadcast(intent2);
		}
	}

	// ===================================
	// 切换小区（首页）
	// ===================================
	protected void changeHomeTash(int pos) {
		HashMap<String, String> params = new HashMap<String, String>();
		// pos indexes tempData, so it must be a valid row of the current village list or get
		// throws.
		String newVid = (String) ((HashMap) tempData.get(pos)).get("vid");
		params.put("vid", newVid);
		FormRequest request = new FormRequest(1, changeHomeUrl, params, new HomeInfoResponseListener2(this), new HomeInfoErrorListener2(this));
		mQueue.add(request);
	}

	// ===================================
	// 首页用户信息请求数据
	// ===================================
	protected void getHomeInfoTash() {
		// No form parameters; the reply is handled by HomeInfoResponseListener and
		// HomeInfoErrorListener.
		FormRequest request = new FormRequest(0, homeInfoUrl, null, new HomeInfoResponseListener(this), new HomeInfoErrorListener(this));
		mQueue.add(request);
	}

	// 初始化布局
	private void initViews() {

		// 网络不通提示
		llNoInternet = (LinearLayout) findViewById(R.id.ll_replace_internet_view);
		Button btn_try_again = (Button) findViewById(R.id.btn_try_internet);
		// The retry button is wired here; NetworkChangeReceiver and NetworkRetryClickListener both
		// get this activity.
		btn_try_again.setOnClickListener(new NetworkRetryClickListener(this));
		// 初始化refreshview
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// 设置是否可以下拉刷新
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setEnablePullTorefresh(true);

		lvHomepage = (ListView) findViewById(R.id.homepage_listview);

		// 底部登录按钮
		llBottomLogin = (LinearLayout) findViewById(R.id.ll_bottom_login);
		btnBottomLogin = (Button) findViewById(R.id.btn_bottom_login);
		btnBottomLogin.setOnClickListener(new LoginClickListener(this));
		// 初始化列表头部
		initHeadView();
	}

	private void initHeadView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with the list as parent but not attached, so it gets list layout params;
		// setNoticeImage adds it as a header later.
		headerView = inflater.inflate(R.layout.homepage_header_view, lvHomepage, false);
		// 导航图标布局
		navbuttonLLone = (LinearLayout) headerView.findViewById(R.id.navbutton_ll_one);
		navbuttonLLtwo = (LinearLayout) headerView.findViewById(R.id.navbutton_ll_two);
		navbuttonLLthree = (LinearLayout) headerView.findViewById(R.id.navbutton_ll_three);
		navbuttonLLfour = (LinearLayout) headerView.findViewById(R.id.navbutton_ll_four);
		// 导航标签布局
		navtitleLLone = (LinearLayout) headerView.findViewById(R.id.navtitle_ll_one);
		navtitleLLtwo = (LinearLayout) headerView.findViewById(R.id.navtitle_ll_two);
		navtitleLLthree = (LinearLayout) headerView.findViewById(R.id.navtitle_ll_three);
		// 导航图标文字
		navbuttonTVone = (TextView) headerView.findViewById(R.id.navbutton_tv_one);
		navbuttonTVtwo = (TextView) headerView.findViewById(R.id.navbutton_tv_two);
		navbuttonTVthree = (TextView) headerView.findViewById(R.id.navbutton_tv_three);
		navbuttonTVfour = (TextView) headerView.findViewById(R.id.navbutton_tv_four);
		// 导航标签文字
		navtitleTVone = (TextView) headerView.findViewById(R.id.navtitle_tv_one);
		navtitleTVtwo = (TextView) headerView.findViewById(R.id.navtitle_tv_two);
		navtitleTVthree = (TextView) headerView.findViewById(R.id.navtitle_tv_three);
		// 导航图标图片
		navbuttonIVone = (ImageView) headerView.findViewById(R.id.navbutton_iv_one);
		navbuttonIVtwo = (ImageView) headerView.findViewById(R.id.navbutton_iv_two);
		navbuttonIVthree = (ImageView) headerView.findViewById(R.id.navbutton_iv_three);
		navbuttonIVfour = (ImageView) headerView.findViewById(R.id.navbutton_iv_four);
		// 导航标签图片
		navtitleIVone = (ImageView) headerView.findViewById(R.id.navtitle_iv_one);
		navtitleIVtwo = (ImageView) headerView.findViewById(R.id.navtitle_iv_two);
		navtitleIVthree = (ImageView) headerView.findViewById(R.id.navtitle_iv_three);

		// All seven header slots share onClick, which maps each view id to a fixed index in the
		// nav lists.
		navbuttonLLone.setOnClickListener(this);
		navbuttonLLtwo.setOnClickListener(this);
		navbuttonLLthree.setOnClickListener(this);
		navbuttonLLfour.setOnClickListener(this);

		navtitleLLone.setOnClickListener(this);
		navtitleLLtwo.setOnClickListener(this);
		navtitleLLthree.setOnClickListener(this);
	}

	// 请求首页数据
	final void reqHomepageData(String serviceId, String vid) {
		// The gate reads the isOpenTemp and serviceIdTemp fields, and the serviceId and vid
		// arguments only go into the URL, so callers set those fields first; isOpenTemp must be
		// non-null here.
		if (isOpenTemp.equals("1") && CommonUtils.isMeaningfulString(serviceIdTemp)) {
			llReplaceView.setVisibility(View.GONE);
			// A pull-to-refresh already shows its own indicator, so the loading dialog is skipped
			// and the flag is cleared for later calls.
			if (isRefresh == true) {
				isRefresh = false;
			} else {
				LoadingDialog.show(mContext, getResources().getString(R.string.home_txt_loading));
			}

			String param = "service_id=%s&vid=%s&os=%s&size=%s";
			// For serviceId "7" and vid "12" the URL becomes homepageUrl +
			// "&service_id=7&vid=12&os=android&size=1".
			final String url = String.format(homepageUrl + "&" + param, serviceId, vid, "android", "1");
			FormRequest request = new FormRequest(0, url, null, new HomepageResponseListener(this), new HomepageErrorListener(this));
			mQueue.add(request);
		} else {
			// The loading dialog is closed here too, in case an earlier request left it open,
			// before the no-service view is shown.
			LoadingDialog.dismiss(mContext);
			llReplaceView.setVisibility(View.VISIBLE);
		}
	}

	protected void parseHomepageData(String info) {
		// headerView is non-null once initHeadView has run, so each parse detaches the header,
		// resets the banner index and empties mData; if the status is not 1, the list stays empty.
		if (headerView != null) {
			lvHomepage.removeHeaderView(headerView);
			currentItem = 0;
			mData.clear();
		}
		// Fresh lists replace the old ones, and onClick and TopPageAdapter read whichever lists
		// are current.
		mTopData = new ArrayList();
		mNavButtonData = new ArrayList();
		mNavtitleData = new ArrayList();

		JSONObject infoJO;
		try {
			infoJO = new JSONObject(info);
			String getInfo = infoJO.getString("info");
			// Any missing key throws a JSONException, caught below, which leaves the sections
			// parsed so far in place without a rebuilt banner.
			int setStatus = infoJO.getInt("status");

			if (setStatus == 1) {
				JSONObject jsonDataJO = infoJO.getJSONObject("data");

				// 导航按钮
				JSONArray navButtonArray = jsonDataJO.getJSONArray("navbutton");
				// Every entry is stored, but setNavButtonHeader fills only slots 0 to 3, and
				// onClick reads those fixed indexes when a slot is tapped.
				for (int i = 0; i < navButtonArray.length(); i++) {
					HashMap maps = new HashMap();

					JSONObject navButtonJO = navButtonArray.optJSONObject(i);
					String imageUrl = getJsonValue(navButtonJO, "image");
					String mode = getJsonValue(navButtonJO, "mode");
					String title = getJsonValue(navButtonJO, "title");
					String para = getJsonValue(navButtonJO, "para");

					maps.put("image", imageUrl);
					maps.put("mode", mode);
					maps.put("title", title);
					maps.put("para", para);

					mNavButtonData.add(maps);
					setNavButtonHeader(i, title, imageUrl);
				}

				// 导航标签
				JSONArray navTitleArray = jsonDataJO.getJSONArray("navtitle");
				for (int j = 0; j < navTitleArray.length(); j++) {
					HashMap maps = new HashMap();
					JSONObject navTitleJO = navTitleArray.optJSONObject(j);
					String imageUrl = getJsonValue(navTitleJO, "image");
					String mode = getJsonValue(navTitleJO, "mode");
					String title = getJsonValue(navTitleJO, "title");
					String para = getJsonValue(navTitleJO, "para");

					maps.put("image", imageUrl);
					maps.put("mode", mode);
					maps.put("title", title);
					maps.put("para", para);

					mNavtitleData.add(maps);
					setNavTitleHeader(j, title, imageUrl);
				}

				// 计时器
				JSONArray itemArray = jsonDataJO.getJSONArray("counter");
				// Each counter section becomes one mData row holding its title, colour, "more"
				// link and the flattened sub-items.
				for (int k = 0; k < itemArray.length(); k++) {
					HashMap maps = new HashMap();

					JSONObject itemJO = itemArray.optJSONObject(k);

					JSONObject titleJO = itemJO.getJSONObject("title");
					// 标题
					String titleName = getJsonValue(titleJO, "name");
					String titleColor = getJsonValue(titleJO, "color");
					JSONObject moreJO = itemJO.getJSONObject("more");
					// 更多
					String modeMore = getJsonValue(moreJO, "mode");
					String titleMore = getJsonValue(moreJO, "title");
					String paraMore = getJsonValue(moreJO, "para");

					maps.put("titleName", titleName);
					maps.put("titleColor", titleColor);

					maps.put("moreMode", modeMore);
					maps.put("moreTitle", titleMore);
					maps.put("morePara", paraMore);

					// item
					JSONArray subItemArray = itemJO.getJSONArray("item");
					// Sub-item keys carry the index l as a suffix, so sub-item 2 is stored as
					// image2, mode2, para2, title2; startGotoMode(hashMap, index) reads them the
					// same way.
					for (int l = 0; l < subItemArray.length(); l++) {
						JSONObject subItemJO = subItemArray.optJSONObject(l);
						String image = getJsonValue(subItemJO, "image");
						String mode = getJsonValue(subItemJO, "mode");
						String para = getJsonValue(subItemJO, "para");
						String stitle = getJsonValue(subItemJO, "title");

						maps.put("image" + l, image);
						maps.put("mode" + l, mode);
						maps.put("para" + l, para);
						maps.put("title" + l, stitle);
						long nowTime = System.currentTimeMillis();
						String endTime = getJsonValue(subItemJO, "endtime");
						maps.put("itemEndTime" + l, endTime);
						// An empty or "0" endtime means no countdown. Otherwise endtime is read as
						// seconds and turned into the milliseconds left: for endtime "500" at now
						// = 400000 ms, 500 * 1000 - 400000 = 100000.
						if (endTime == null || endTime.equals("") || endTime.equals("0")) {
							maps.put("itemDisTime" + l, "0");
						} else {
							// A non-numeric endtime throws NumberFormatException, which is caught
							// below and ends the parse.
							maps.put("itemDisTime" + l, Long.parseLong(endTime) * 1000 - nowTime + "");
						}
					}

					mData.add(maps);
				}

				// 顶部轮播图
				JSONArray topArray = jsonDataJO.getJSONArray("notice");
				for (int q = 0; q < topArray.length(); q++) {
					HashMap maps = new HashMap();

					JSONObject subTopJO = topArray.optJSONObject(q);
					String image = getJsonValue(subTopJO, "image");
					String mode = getJsonValue(subTopJO, "mode");
					String title = getJsonValue(subTopJO, "title");
					String para = getJsonValue(subTopJO, "para");

					maps.put("image", image);
					maps.put("mode", mode);
					maps.put("title", title);
					maps.put("para", para);

					mTopData.add(maps);
				}
				// 点击图片控件,并添加游标
				setNoticeImage();
			} else { // 请求数据出错
				Toast.makeText(mContext, getInfo, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so the refresh indicator is closed on success, on a server error
		// status and on a parse failure.
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * Indexes above 2 are ignored. Each filled slot logs an analytics event, sets its label and
	 * loads its icon with the shared display options.
	 */
	private void setNavTitleHeader(int index, String title, String imageUrl) {
		switch (index) {
		case 0:
			MobclickAgent.onEvent(mContext, "cxph_B_index");
			navtitleTVone.setText(title);
			ImageLoader.getInstance().displayImage(imageUrl, navtitleIVone, options);
			break;
		case 1:
			MobclickAgent.onEvent(mContext, "wsxs_B_index");
			navtitleTVtwo.setText(title);
			ImageLoader.getInstance().displayImage(imageUrl, navtitleIVtwo, options);
			break;
		case 2:
			MobclickAgent.onEvent(mContext, "mtdk_B_index");
			navtitleTVthree.setText(title);
			ImageLoader.getInstance().displayImage(imageUrl, navtitleIVthree, options);
			break;
		default:
			break;
		}
	}

	/**
	 * Same as setNavTitleHeader but for the four button slots; index 4 and above is ignored.
	 */
	private void setNavButtonHeader(int index, String title, String imageUrl) {
		switch (index) {
		case 0:
			MobclickAgent.onEvent(mContext, "xwc_topB_index");
			navbuttonTVone.setText(title);
			ImageLoader.getInstance().displayImage(imageUrl, navbuttonIVone, options);
			break;
		case 1:// 超市
			MobclickAgent.onEvent(mContext, "cs_topB_index");
			navbuttonTVtwo.setText(title);
			ImageLoader.getInstance().displayImage(imageUrl, navbuttonIVtwo, options);
			break;
		case 2:
			MobclickAgent.onEvent(mContext, "wdc_topB_index");
			navbuttonTVthree.setText(title);
			ImageLoader.getInstance().displayImage(imageUrl, navbuttonIVthree, options);
			break;
		case 3:// 全部
			MobclickAgent.onEvent(mContext, "all_topB_index");
			navbuttonTVfour.setText(title);
			ImageLoader.getInstance().displayImage(imageUrl, navbuttonIVfour, options);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取json数据的值
	 */
	private String getJsonValue(JSONObject obj, String key) {
		// Returns "" when the key is absent or cannot be read, so callers such as startGotoMode
		// can trim without null checks; obj itself must be non-null.
		if (obj.has(key)) {
			try {
				return obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public int getScreenWidth() {
		// Also updates the static width field as a side effect.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		return width;
	}
	
	private void setNoticeImage() {
		// Rebuilds one ImageView and one dot per banner entry on every parse; an empty mTopData
		// leaves both lists empty.
		imageViews = new ArrayList<ImageView>();
		// 点
		dots = new ArrayList<View>();
		LinearLayout containerLL = (LinearLayout) headerView.findViewById(R.id.container_view);
		containerLL.removeAllViews();
		for (int j = 0; j < mTopData.size(); j++) {

			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			String url = (String) ((HashMap) mTopData.get(j)).get("image");
			ImageLoader.getInstance().displayImage(url, iv, options);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(iv);

			View dot = new View(mContext);
			// The first dot starts focused, matching currentItem reset to 0 in parseHomepageData
			// and oldPosition starting at 0 in the new PageChangeListener.
			if (j == 0) {// 默认第一个白点
				dot.setBackgroundResource(R.drawable.dot_focused);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}

			// Dots are 10 by 10 with 5 on each side, all in raw pixels rather than
			// density-independent units.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(5, 0, 5, 0);
			containerLL.addView(dot, params);
			dots.add(dot);
		}
		// 图片
		viewPager = (HomeViewPager) headerView.findViewById(R.id.vp);
		int width = getScreenWidth();
		// Integer truncation of width / 2.6, for example 720 px gives 276 px.
		int height = (int) (width / wh);
		// 设置宽高比例
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height));
		topPageAdapter = new TopPageAdapter();
		viewPager.setAdapter(topPageAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		// The previous executor is shut down before a new one is created, so an older auto-scroll
		// task does not keep running; the first tick comes 5 seconds after start and then one
		// every 5 seconds.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);

		// 底部列表
		homepageAdapter = new HomepageAdapter(mContext, mData, this);
		lvHomepage.addHeaderView(headerView);
		lvHomepage.setAdapter(homepageAdapter);
		// Starts the countdown ticks for the freshly built list; onStop clears them and onResume
		// starts them again.
		homepageTimeHandler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		// Each slot maps to a fixed list index, so a tap expects the server to have sent at least
		// that many entries.
		switch (v.getId()) {
		case R.id.navbutton_ll_one:
			startGotoMode((HashMap) mNavButtonData.get(0));
			break;
		case R.id.navbutton_ll_two:
			startGotoMode((HashMap) mNavButtonData.get(1));
			break;
		case R.id.navbutton_ll_three:
			startGotoMode((HashMap) mNavButtonData.get(2));
			break;
		case R.id.navbutton_ll_four:
			startGotoMode((HashMap) mNavButtonData.get(3));
			break;
		case R.id.navtitle_ll_one:
			startGotoMode((HashMap) mNavtitleData.get(0));
			break;
		case R.id.navtitle_ll_two:
			startGotoMode((HashMap) mNavtitleData.get(1));
			break;
		case R.id.navtitle_ll_three:
			startGotoMode((HashMap) mNavtitleData.get(2));
			break;
		}
	}

	/**
	 * Serves the pre-built imageViews list. POSITION_NONE from getItemPosition makes every page be
	 * rebuilt whenever the adapter is notified, and saveState returns null, so no page state is
	 * kept.
	 */
	class TopPageAdapter extends PagerAdapter {
		final HomePageActivity activity = HomePageActivity.this;

		@Override
		public int getCount() {
			// Reads mTopData directly, so the page count follows whichever list parseHomepageData
			// built last.
			return mTopData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			// The click listener is bound to this position, so the banner tap opens the matching
			// mTopData entry.
			imageViews.get(position).setOnClickListener(new GotoModeClickListener(this, position));
			((ViewPager) view).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	public void startGotoMode(HashMap hashMap) {
		// The mode, para and title values are expected to be present; entries built with
		// getJsonValue hold "" rather than null.
		String mode = ((String) hashMap.get("mode")).trim();
		String para = ((String) hashMap.get("para")).trim();
		String title = ((String) hashMap.get("title")).trim();
		gotoMode(mode, para, title);
	}

	public void startGotoMode(HashMap hashMap, int index) {
		// Reads suffixed keys, so index 3 reads mode3, para3 and title3 from a counter-section
		// row.
		String mode = ((String) hashMap.get("mode" + index)).trim();
		String para = ((String) hashMap.get("para" + index)).trim();
		String title = ((String) hashMap.get("title" + index)).trim();
		gotoMode(mode, para, title);
	}

	@Override
	protected void onStart() {

		// The task restarts only when an executor exists and was shut down; before the first parse
		// it is null, and setNoticeImage starts it.
		if (scheduledExecutorService != null) {
			if (scheduledExecutorService.isShutdown()) {
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				scheduledExecutorService.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);
			}
		}

		super.onStart();
	}

	@Override
	protected void onStop() {

		// 制空消息队列
		homepageTimeHandler.removeCallbacksAndMessages(null);
		// 当Activity不可见的时候停止切换
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	/**
	 * 上方viewpager的页面切换监听
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot that is currently focused, so only that dot needs resetting when the
		 * page changes.
		 */
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			// Keeps currentItem in step with manual swipes, so auto-scroll continues from the page
			// the user left.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	// 底部listview上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	// listview下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Auto-scroll stops during the reload; a successful parse starts a new executor in
		// setNoticeImage.
		isRefresh = true;
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		setContentData();
	}

	// 列表项点击事件
	@Override
	public void onItemClick(View view, View array, int position, int id) {
		// position is the tapped row and itemPos is an analytics label; the image ids map to
		// sub-item indexes 0 to 5. For ll_delete, position is kept and later read against tempData
		// by saveBindTash.
		HashMap hashMap = new HashMap();
		hashMap.put("pos", position + "");

		switch (id) {
		case R.id.homeitem_ll_goto:
			hashMap.put("itemPos", "00");
			MobclickAgent.onEvent(mContext, "tea_time_show", hashMap);
			String mode = ((String) ((HashMap) mData.get(position)).get("moreMode")).trim();
			String para = ((String) ((HashMap) mData.get(position)).get("morePara")).trim();
			String title = ((String) ((HashMap) mData.get(position)).get("moreTitle")).trim();
			gotoMode(mode, para, title);
			break;
		case R.id.homeitem_iv_one:
			hashMap.put("itemPos", "11");
			MobclickAgent.onEvent(mContext, "tea_time_show", hashMap);
			startGotoMode((HashMap) mData.get(position), 0);
			break;
		case R.id.homeitem_iv_two:
			hashMap.put("itemPos", "12");
			MobclickAgent.onEvent(mContext, "tea_time_show", hashMap);
			startGotoMode((HashMap) mData.get(position), 1);
			break;
		case R.id.homeitem_iv_three:
			hashMap.put("itemPos", "13");
			MobclickAgent.onEvent(mContext, "tea_time_show", hashMap);
			startGotoMode((HashMap) mData.get(position), 2);
			break;
		case R.id.homeitem_iv_four:
			hashMap.put("itemPos", "21");
			MobclickAgent.onEvent(mContext, "tea_time_show", hashMap);
			startGotoMode((HashMap) mData.get(position), 3);
			break;
		case R.id.homeitem_iv_five:
			hashMap.put("itemPos", "22");
			MobclickAgent.onEvent(mContext, "tea_time_show", hashMap);
			startGotoMode((HashMap) mData.get(position), 4);
			break;
		case R.id.homeitem_iv_six:
			hashMap.put("itemPos", "23");
			MobclickAgent.onEvent(mContext, "tea_time_show", hashMap);
			startGotoMode((HashMap) mData.get(position), 5);
			break;
		case R.id.ll_delete:
			villagePos_F = position;
			// The answer arrives in onDialogClick, which reads villagePos_F.
			ConfirmDialog.getInstance().showConfirm(mContext, "确定删除该小区吗？", this);
			break;
		}
	}

	// ===================================
	// 删除小区
	// ===================================
	protected void saveBindTash(int pos, ArrayList temp) {
		// The currently joined village is refused with a toast. Otherwise the remaining vids are
		// sent under their original indexes, so deleting row 1 of three sends village[0] and
		// village[2].
		String deleteVid = (String) ((HashMap) temp.get(pos)).get("vid");
		if (!joinVidTemp.equals(deleteVid)) {
			HashMap<String, String> params = new HashMap<String, String>();
			for (int i = 0; i < temp.size(); i++) {
				if (pos != i) {
					String vid = (String) ((HashMap) temp.get(i)).get("vid");
					String vidMark = "village[" + i + "]";
					params.put(vidMark, vid);
				}
			}
			// DeleteVillageResponseListener receives the list and the deleted index.
			FormRequest request = new FormRequest(1, saveBindUrl, params, new DeleteVillageResponseListener(this, temp, pos),
					new RequestErrorToastListener(this));
			mQueue.add(request);
		} else {
			Toast.makeText(mContext, "当前入住小区不能删除！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches on the exact mode string and does nothing for an unknown mode. The single-value
	 * modes take the text after the first "=" in para, so "tid=5" gives "5", while "tid=" splits
	 * to one piece and throws, which sets flag false and picks the fallback.
	 */
	private void gotoMode(String mode, String para, String title) {
		if (mode.equals("steward_cate")) {
			String tid = "";
			boolean flag = false;
			if (CommonUtils.isMeaningfulString(para) && para.contains("tid")) {
				try {
					tid = para.split("=")[1].trim();
					if (CommonUtils.isMeaningfulString(tid)) {
						flag = true;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
			if (flag) {

				Intent intent = new Intent(mContext, ShopXGJActivity.class);
				intent.putExtra("tid", tid);
				intent.putExtra("title", title);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, ShopXGJActivity.class);
				intent.putExtra("tid", "");
				intent.putExtra("title", "全部");
				startActivity(intent);
			}
		} else if (mode.equals("steward_shop")) {
			String tid = "";
			String shopId = "";
			String type = "";
			boolean flag = false;
			// Splits para on "&" and reads each part by substring, so "tid=3&shop_id=8&view=image"
			// gives tid "3", shopId "8", type "image"; both tid and shopId are needed for the
			// goods screens.
			if (CommonUtils.isMeaningfulString(para) && para.contains("tid") && para.contains("shop_id")) {
				try {
					String[] str = para.split("&");
					for (int i = 0; i < str.length; i++) {
						String temp = str[i];
						if (temp.contains("tid")) {
							tid = temp.split("=")[1].trim();
						} else if (temp.contains("shop_id")) {
							shopId = temp.split("=")[1].trim();
						} else if(temp.contains("view")){
							type = temp.split("=")[1].trim();
						}
					}

					if (CommonUtils.isMeaningfulString(tid) && CommonUtils.isMeaningfulString(shopId)) {
						flag = true;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
			if (flag) {
				// view=image selects the simple goods screen; any other or missing view opens the
				// standard one.
				if(type.equals("image")){
					Intent intent = new Intent(mContext, GoodsSimpleXGJActivity.class);
					intent.putExtra("tid", tid);
					intent.putExtra("shopId", shopId);
					intent.putExtra("shopName", title);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, GoodsXGJActivity.class);
					intent.putExtra("tid", tid);
					intent.putExtra("shopId", shopId);
					intent.putExtra("shopName", title);
					startActivity(intent);
				}
			} else {

				Intent intent = new Intent(mContext, ShopXGJActivity.class);
				intent.putExtra("tid", "");
				intent.putExtra("title", "全部");
				startActivity(intent);
			}
		} else if (mode.equals("steward_good")) {
			// 商品详情
			String id = "";
			boolean flag = false;
			// Any para containing "id" passes, including text like "tid=9", and the value after
			// the first "=" is used as the goods id.
			if (CommonUtils.isMeaningfulString(para) && para.contains("id")) {
				try {
					id = para.split("=")[1].trim();
					if (CommonUtils.isMeaningfulString(id)) {
						flag = true;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
			if (flag) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				// 标记首页到详情
				intent.putExtra("frompage", "homepage");
				intent.putExtra("id", id);
				intent.putExtra("title", title);
				// Started for a result under gotoMycar, so a RESULT_OK return from the detail
				// screen opens the cart.
				startActivityForResult(intent, gotoMycar);
			} else {
				Intent intent = new Intent(mContext, HotGoodsXGJActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("forum_thread")) {
			String id = "";
			boolean flag = false;
			if (CommonUtils.isMeaningfulString(para) && para.contains("fid")) {
				try {
					id = para.split("=")[1].trim();
					if (CommonUtils.isMeaningfulString(id)) {
						flag = true;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
			if (flag) {
				Intent intent = new Intent(mContext, ForumDetailActivity.class);
				intent.putExtra("reply_S", "0");
				intent.putExtra("id", id);
				startActivity(intent);
			} else {
				// The fallback starts MainActivity with forumFlag, then broadcasts "finish_main".
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("forumFlag", true);
				startActivity(intent);
				Intent intent2 = new Intent();
				intent2.setAction("finish_main");
				sendBroadcast(intent2);
			}
		} else if (mode.equals("webview")) {
			// Here para is the whole URL handed to the web screen, not a key=value pair.
			if (CommonUtils.isMeaningfulString(para)) {
				Intent intent = new Intent(mContext, WebHomepageActivity.class);
				intent.putExtra("url", para);
				intent.putExtra("title", title);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				Intent intent2 = new Intent();
				intent2.setAction("finish_main");
				sendBroadcast(intent2);
			}
		} else if (mode.equals("hot")) {
			// 热卖单品
			Intent intent = new Intent(mContext, HotGoodsXGJActivity.class);
			startActivity(intent);
		} else if (mode.equals("orderdetail")) {
			// Order detail requires sign-in; guests are sent to LoginActivity, and without a valid
			// oid the full order list opens.
			if (MyApp.getInstance().isLoggedIn()) {
				String id = "";
				boolean flag = false;
				if (CommonUtils.isMeaningfulString(para) && para.contains("oid")) {
					try {
						id = para.split("=")[1].trim();
						if (CommonUtils.isMeaningfulString(id)) {
							flag = true;
						}
					} catch (Exception e) {
						flag = false;
					}
				}
				if (flag) {
					Intent intent = new Intent(mContext, OrderDetailXGJActivity.class);
					intent.putExtra("oid", id);
					startActivity(intent);
				} else {
					// 订单
					Intent intent = new Intent(mContext, OrderXGJActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("event")) {
			// 活动
			String id = "";
			boolean flag = false;
			if (CommonUtils.isMeaningfulString(para) && para.contains("id")) {
				try {
					id = para.split("=")[1].trim();
					if (CommonUtils.isMeaningfulString(id)) {
						flag = true;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
			if (flag) {
				Intent intent = new Intent(this, JoinActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("rewardHomeFlag", true);
				startActivity(intent);
				Intent intent2 = new Intent();
				intent2.setAction("finish_main");
				sendBroadcast(intent2);
			}

		} else if (mode.equals("login")) {
			// 登录
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		} else if (mode.equals("cart")) {
			// 购物车
			if (MyApp.getInstance().isLoggedIn()) {
				Intent intent = new Intent(mContext, MyCarXGJActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("exchange")) {
			// A valid id opens that exchange item; any other para opens the points shop.
			if (MyApp.getInstance().isLoggedIn()) {
				String id = "";
				boolean flag = false;
				if (CommonUtils.isMeaningfulString(para) && para.contains("id")) {
					try {
						id = para.split("=")[1].trim();
						if (CommonUtils.isMeaningfulString(id)) {
							flag = true;
						}
					} catch (Exception e) {
						flag = false;
					}
				}
				if (flag) {
					Intent intent = new Intent(mContext, ExchangeActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				} else {
					// 跳转到积分商城页面
					Intent intent = new Intent(mContext, ShopCreditActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("coupon")) {
			// Coupon, invite, address, user info and customer modes ignore para and only check
			// sign-in.
			if (MyApp.getInstance().isLoggedIn()) {
				Intent intent = new Intent(mContext, CouponActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("invite")) {
			if (MyApp.getInstance().isLoggedIn()) {
				Intent intent = new Intent(mContext, InviteCodeActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("address")) {
			if (MyApp.getInstance().isLoggedIn()) {
				Intent intent = new Intent(mContext, AddressXGJActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("userinfo")) {
			if (MyApp.getInstance().isLoggedIn()) {
				Intent intent = new Intent(mContext, UpdateUserActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		} else if (mode.equals("customer")) {
			if (MyApp.getInstance().isLoggedIn()) {
				// 客服 setting
				Intent intent = new Intent(mContext, SettingActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	protected void parseHomeInfoData(String info) {
		JSONObject infoJO;
		try {
			infoJO = new JSONObject(info);
			// All fields are read with get methods in one try, so any missing key stops processing
			// at that point with only a stack trace.
			int setStatus = infoJO.getInt("status");
			String getInfo = infoJO.getString("info");
			if (setStatus == 1) {
				JSONObject jsonData = infoJO.getJSONObject("data");
				String birthday = jsonData.getString("birth_day");

				JSONObject userObj = jsonData.getJSONObject("user");

				String userId = userObj.getString("uid");
				String nickname = userObj.getString("nickname");
				String avatar = userObj.getString("avatar");
				String userLevel = userObj.getString("user_level");
				String sex = userObj.getString("sex");
				String phoneReal = userObj.getString("phone_real");
				String phone = userObj.getString("phone");
				String isPassword = userObj.getString("is_password");
				String inviteUid = userObj.getString("invite_uid");

				// 首页保存用户信息
				saveLoginUserInfo(userId, nickname, avatar, userLevel, sex, phoneReal, phone, isPassword, birthday, inviteUid);
				// 保存邀请码的信息
				saveInviteInfo(jsonData);
				// A non-numeric msg.all throws here, before the village is handled.
				String Str = jsonData.getJSONObject("msg").getString("all").trim();
				 AppConstants.screenWidth = Integer.parseInt(Str);
				JSONObject joined = jsonData.getJSONObject("village");
				joinVidTemp = joined.getString("vid").trim();
				// getString turns a JSON null into the text "null", so "null", "" and "0" all
				// count as no village and open BindInfoActivity under request code 0.
				if (joinVidTemp == null || joinVidTemp.equals("null") || joinVidTemp.equals("") || joinVidTemp.equals("0")) {
					Intent intent = new Intent(mContext, BindInfoActivity.class);
					intent.putExtra("villages", "");
					intent.putExtra("fromPage", "HomePageActivity");
					startActivityForResult(intent, 0);
				} else {
					String areaId = joined.getString("area_id");
					// 服务号
					serviceIdTemp = joined.getString("service_id");
					isOpenTemp = joined.getString("is_open");
					// 小区
					String vTitle = joined.getString("title");
					if (vTitle != null && !vTitle.equals("")) {
						tvTopTitle.setText(vTitle);
					}
					// 查出小区列表和地址列表
					JSONArray joinArray = jsonData.getJSONArray("myVillages");
					JSONArray typeArray = jsonData.getJSONArray("villageType");
					String joinString = "";
					String typeString = "";
					if (joinArray == null) {
						joinString = "";
					} else {
						joinString = joinArray.toString();
					}

					if (typeArray == null) {
						typeString = "";
					} else {
						typeString = typeArray.toString();
					}

					// 保存用户小区信息
					saveLoginJoinInfo(areaId, serviceIdTemp, isOpenTemp, joinVidTemp, vTitle, joinString, typeString);
					// 生成小区列表数据
					makeVillageInfo(joinVidTemp, joinString, typeString);
					// 发送消息广播
					Intent carIntent = new Intent();
					carIntent.setAction("msg");
					sendBroadcast(carIntent);

					// 请求首页信息
					if (scheduledExecutorService != null) {
						scheduledExecutorService.shutdown();
					}
					reqHomepageData(serviceIdTemp, joinVidTemp);
				}
			} else {
				Toast.makeText(mContext, getInfo, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void makeVillageInfo(String vid, String joinStr, String typeStr) {
		// tempData is cleared first, so a parse failure leaves only the rows built before it; the
		// outer catch hides such failures.
		tempData.clear();
		try {
			// 根据小区和地址列表，获取需要的信息，例如：获取当前小区、地址类型的vid和title

			JSONArray joinArray = new JSONArray(joinStr);
			JSONArray typeArray = new JSONArray(typeStr);

			ArrayList villageTypeArray = new ArrayList();
			for (int i = 0; i < typeArray.length(); i++) {
				Object obj = null;
				try {
					obj = typeArray.get(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				villageTypeArray.add(obj.toString());
			}
			for (int j = 0; j < joinArray.length(); j++) {

				HashMap maps = new HashMap();
				String vTitle = "";
				String vVid = "";
				int vStype = 0;
				JSONObject joinObj = joinArray.optJSONObject(j);

				try {
					vVid = joinObj.getString("vid").trim();// 小区的vid
					// stype indexes villageTypeArray, so stype 1 takes the second type string; an
					// out-of-range value throws and ends the loop silently.
					vStype = joinObj.getInt("stype");
					vTitle = joinObj.getString("title").trim();// 小区title
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// "1" marks the row matching the joined vid, for example vid "12" among rows "9",
				// "12" marks only the second.
				if (vVid.equals(vid)) {
					maps.put("sel", "1");
				} else {
					maps.put("sel", "0");
				}
				maps.put("vid", vVid);
				maps.put("name", vTitle);
				maps.put("stype", villageTypeArray.get(vStype));
				maps.put("flag", popEditFlag);
				tempData.add(maps);
			}
			// popAdapter is null until the popup is first built; once it exists, it is told the
			// shared tempData list changed.
			if (popAdapter != null) {
				popAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 保存用户的登陆的信息
	 * 
	 * @param userId
	 * @param nickname
	 * @param avatar
	 * @param userLevel
	 * @param sex
	 * @param phoneReal
	 * @param phone
	 * @param isPassword
	 */
	public void saveLoginUserInfo(String userId, String nickname, String avatar, String userLevel, String sex, String phoneReal, String phone, String isPassword,
			String birthday, String inviteUid) {
		// commit writes synchronously, so the values are stored when this method returns.
		Editor loginEdit = loginPrefs.edit();
		loginEdit.putString("user_id", userId);
		loginEdit.putString("nickname", nickname);
		loginEdit.putString("avatar", avatar);
		loginEdit.putString("user_level", userLevel);
		loginEdit.putString("sex", sex);
		loginEdit.putString("phone_real", phoneReal);
		loginEdit.putString("phone", phone);
		loginEdit.putString("is_password", isPassword);
		loginEdit.putString("birthday", birthday);
		loginEdit.putString("inviteuid", inviteUid);
		loginEdit.commit();
	}

	public void saveLoginJoinInfo(String areaId, String serviceId, String isOpen, String spaceVid, String spaceTitle, String joinList, String joinTypeList) {
		Editor loginEdit = loginPrefs.edit();
		loginEdit.putString("area_id", areaId);
		loginEdit.putString("service_id", serviceId);
		loginEdit.putString("is_open", isOpen);
		loginEdit.putString("space_vid", spaceVid);
		loginEdit.putString("space_title", spaceTitle);
		loginEdit.putString("join_list", joinList);
		loginEdit.putString("join_type_list", joinTypeList);
		loginEdit.commit();

		// The "car" broadcast goes out after commit returns, so the stored village data is already
		// written when receivers get it.
		Intent intent = new Intent();
		intent.setAction("car");
		sendBroadcast(intent);
	}

	/**
	 * 保存邀请码的相关信息
	 * 
	 * @param jsonData
	 */
	public void saveInviteInfo(JSONObject jsonData) {
		try {
			// All eight invite fields are read before the editor is opened, so one missing key
			// writes none of them.
			String invite_code = jsonData.getJSONObject("invite").getString("code");
			String invite_imageurl = jsonData.getJSONObject("invite").getString("image");
			String invite_title = jsonData.getJSONObject("invite").getString("title");
			String invite_url = jsonData.getJSONObject("invite").getString("url");
			String invite_words = jsonData.getJSONObject("invite").getString("invite_words");
			String invite_des = jsonData.getJSONObject("invite").getString("des");
			String ticketPlaceholder = jsonData.getJSONObject("invite").getString("ticket_placeholder");
			String ticketAlert = jsonData.getJSONObject("invite").getString("ticket_alert");

			Editor loginEdit = loginPrefs.edit();
			loginEdit.putString("invitecode", invite_code);
			loginEdit.putString("invitimageurl", invite_imageurl);
			loginEdit.putString("invititle", invite_title);
			loginEdit.putString("inviturl", invite_url);
			loginEdit.putString("invitwords", invite_words);
			loginEdit.putString("invitdes", invite_des);
			loginEdit.putString("ticketAlert", ticketAlert);
			loginEdit.putString("ticketPlaceholder", ticketPlaceholder);
			loginEdit.commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public class LocBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// loc_vid must be present because it is trimmed; the other extras pass through to the
			// dialog as they are.
			String locVid = intent.getStringExtra("loc_vid");
			String locAddr = intent.getStringExtra("loc_addr");
			String isOpenLoc = intent.getStringExtra("isOpenLoc");
			String serviceIdLoc = intent.getStringExtra("serviceIdLoc");
			openLocDialog("您当前位置发生改变,是否切换到(" + locAddr + ")", locVid.trim(), locAddr, isOpenLoc, serviceIdLoc);
		}

	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The intent content is ignored; any "updatehome" broadcast triggers a full reload.
			setContentData();
		}

	}

	@Override
	public void onDialogClick(int carry) {
		// 1 confirms and deletes the row stored in villagePos_F from tempData; 0 only dismisses,
		// and other values are ignored.
		switch (carry) {
		case 0:
			ConfirmDialog.getInstance().dismiss();
			break;
		case 1:
			ConfirmDialog.getInstance().dismiss();
			saveBindTash(villagePos_F, tempData);
			break;
		}
	}

	// ===================================
	// 加入小区（选择小区）
	// ===================================
	protected void saveBindTash(String pos) {
		// Builds the full list of joined villages with pos moved to the end. Stored vids 3, 5, 8
		// and pos "5" give village[0]=3, village[1]=8, village[2]=5. An empty or unreadable stored
		// list sends only village[0]=pos, and entries without a vid are skipped.
		HashMap<String, String> params = new HashMap<String, String>();

		String joinStr = loginPrefs.getString("join_list", "");
		if (!joinStr.equals("") && joinStr.length() > 0) {
			JSONArray joinArray = null;
			try {
				joinArray = new JSONArray(joinStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (joinArray != null && joinArray.length() > 0) {
				ArrayList tempArray = new ArrayList();
				for (int j = 0; j < joinArray.length(); j++) {
					String tempVid = "";
					JSONObject joinObj = joinArray.optJSONObject(j);

					try {
						tempVid = joinObj.getString("vid").trim();// 小区的vid
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					if (!tempVid.equals(pos)) {
						tempArray.add(tempVid);
					}
				}
				tempArray.add(pos);
				for (int index = 0; index < tempArray.size(); index++) {
					String vid = (String) tempArray.get(index);
					String vidMark = "village[" + index + "]";
					params.put(vidMark, vid);
				}
			} else {
				String vidMark = "village[" + 0 + "]";
				params.put(vidMark, pos);
			}
		} else {
			String vidMark = "village[" + 0 + "]";
			params.put(vidMark, pos);
		}
		FormRequest request = new FormRequest(1, saveBindUrl, params, new JoinVillageResponseListener(this), new JoinVillageErrorListener(this));
		mQueue.add(request);
	}

	// 设置上方的viewpager图片自动切换的任务类
	private class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			// Runs on the executor thread, so it only advances the index and leaves the page
			// change to handler. With three images, index 2 wraps to 0; with none, the modulo
			// throws and the executor stops later runs.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}

		}

	}

	/**
	 * Drives the per-second countdown of the counter sections. setNoticeImage and onResume send it
	 * message 1, and onStop removes its pending messages.
	 */
	Handler homepageTimeHandler = new CountdownHandler(this);
}
