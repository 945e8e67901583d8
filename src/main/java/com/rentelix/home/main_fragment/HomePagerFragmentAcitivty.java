/*
 * Runs the home screen: a ViewPager of category fragments under a scrolling strip of tabs, a
 * sliding side menu, a login bar and a count badge. onCreate builds the views, registers broadcast
 * receivers and starts the location service. loadVillage then takes the current village from the
 * server when logged in (fetchUserInfo, then parseUserInfo) or from local preferences, and
 * loadNavigation requests the category list. Once categories holds entries, buildTabs makes one
 * tab per category, and setupPages builds a fragment list padded with a mirror page at each end so
 * the pager wraps around. PageChangeListener keeps the tab indicator and tab selection in step
 * with the pager, and the receivers for location, home-update and car events start reloads.
 */
package com.rentelix.home.main_fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.AppUpdateChecker;
import com.rentelix.home.defineview.CustomListViewForHome;
import com.rentelix.home.defineview.Deletable;
import com.rentelix.home.defineview.HomeMenuController;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.service.LocDataService;
import com.rentelix.home.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerFragmentAcitivty extends FragmentActivity implements
		View.OnClickListener, CustomListViewForHome.OnScrollHomeListener,
		Deletable {

	private final String navcateUrl = "https://appserv.example/index.php?g=api&c=index&m=navcate";
	private final String saveBindUrl = "https://appserv.example/index.php?g=api&c=service&m=save_bind";
	private final String userIndexUrl = "https://appserv.example/index.php?g=api&c=user&m=index";
	/**
	 * Holds the village picked while logged out (space_title, space_vid, service_id, is_open).
	 * loadVillage reads it and loadNavigation writes it back.
	 */
	SharedPreferences villagePrefs;
	/**
	 * Receives user, invite and village data after a user-info response. saveBindService later
	 * reads join_list from it.
	 */
	private SharedPreferences loginPrefs;

	ViewPager viewPager;
	Context context;

	/**
	 * Pixel width copied from ScreenUtils in initViews. It is only valid because onCreate calls
	 * initDisplayMetrics before initViews.
	 */
	private int screenWidth = 0;
	private LocBroadCast locReceiver;
	private ReceiveBroadCast messageReceiver;
	private ReceiveBroadCastt homeReceiver;
	/**
	 * Created at construction, registered directly in registerReceivers and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	private com.android.volley.RequestQueue requestQueue;

	private LinearLayout tabContainer;

	private HorizontalScrollView tabScrollView;

	private ImageView indicatorImage;
	private Intent locServiceIntent;
	/**
	 * Raw list whose GoodsItem goodsNum values BadgeHandler adds up. Null or empty hides the
	 * badge.
	 */
	List badgeItems = null;
	/**
	 * Pager pages shared with pagerAdapter. After setupPages it holds categories.size() + 2
	 * entries.
	 */
	ArrayList fragments = new ArrayList();
	/**
	 * Raw list of HashMaps with the keys title, cid and type. loadVillage clears it, and buildTabs
	 * and setupPages read it.
	 */
	ArrayList categories = new ArrayList();
	private HomeFragmentPagerAdapter pagerAdapter = null;

	/**
	 * Width of every tab, and the step by which the indicator moves per page.
	 */
	private int tabWidth;
	/**
	 * Lets setupPages skip the "updatecontent" broadcast on the first build and send it on every
	 * rebuild after that.
	 */
	private boolean firstLoad = true;
	private LinearLayout topCenterLayout;
	private LinearLayout topRightLayout;

	LinearLayout loginBarLayout;
	private Button loginButton;
	private LinearLayout replaceView;
	private LinearLayout blurLayout;
	public static FrameLayout carContainer;
	LinearLayout guideLightLayout;
	LinearLayout guideMyCarLayout, guideMeLayout;
	private Button signButton;
	private View headTitleView;
	LinearLayout replaceInternetView;
	private HomeMenuController slidingMenuHelper;
	TextView titleView;
	/**
	 * isOpen, villageId and serviceId describe the current village. They are set by loadVillage or
	 * parseUserInfo and passed to loadNavigation, which requests categories only when isOpen is
	 * "1".
	 */
	String isOpen;
	String villageId;
	String serviceId;
	protected SlidingMenu slidingMenu;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long lastBackPressTime = 0;

	public HomePagerFragmentAcitivty() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		setContentView(R.layout.homepagerfragment_activity);
		// Order matters here. initViews reads the screen width stored by initDisplayMetrics and
		// sets loginPrefs, which initSlidingMenu needs. initReplaceView must run before
		// loadVillage, because loadNavigation toggles replaceView.
		initDisplayMetrics();
		initViews();
		initSlidingMenu();
		initReplaceView();
		loadVillage();
	}

	private void initViews() {
		// Created on the main thread, so its default Looper is the main one and handleMessage can
		// touch views.
		badgeHandler = new BadgeHandler();

		guideLightLayout = (LinearLayout) this
				.findViewById(R.id.include_guide_light_body);
		guideMyCarLayout = (LinearLayout) this
				.findViewById(R.id.include_guide_my_car);
		guideMeLayout = (LinearLayout) this
				.findViewById(R.id.include_guide_me);

		headTitleView = this.findViewById(R.id.view_home_new3_head_title);
		titleView = (TextView) findViewById(R.id.tv_top_title);

		villagePrefs = getSharedPreferences("51jhome_village",
				Context.MODE_PRIVATE);
		loginPrefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);

		screenWidth = ScreenUtils.getInstance().getScreenWidth();

		tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);

		signButton = (Button) findViewById(R.id.btn_car_sign);
		tabContainer = (LinearLayout) findViewById(R.id.hsv_content);

		indicatorImage = (ImageView) findViewById(R.id.img1);

		// Rounds a quarter of the width to the nearest pixel. For example, 1080 px gives 270.5,
		// which truncates to 270.
		tabWidth = (int) (screenWidth / 4.0 + 0.5);

		// Integer division happens before the + 0.5f, so the result is a floored fifth: 1080 gives
		// 216. The margins below centre the 2dp-high bar under the first tab: (270 - 216) / 2 =
		// 27, placed 38dp down.
		int dWidth = (int) (screenWidth / 5 + 0.5f);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				dWidth, CommonUtils.dpToPx(context, 2.0f));
		param.leftMargin = (tabWidth - dWidth) / 2;
		param.topMargin = CommonUtils.dpToPx(context, 38.0f);
		this.indicatorImage.setLayoutParams(param);

		carContainer = (FrameLayout) this.findViewById(R.id.iv_main_car);
		topRightLayout = (LinearLayout) this.findViewById(R.id.ll_top_right);

		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		topCenterLayout = (LinearLayout) this
				.findViewById(R.id.ll_top_center);

		loginBarLayout = (LinearLayout) this
				.findViewById(R.id.ll_bottom_login);
		loginButton = (Button) this.findViewById(R.id.btn_bottom_login);
		loginBarLayout.setOnClickListener(new HomeLoginClickListener(this));
		loginButton
				.setOnClickListener(new HomeLoginClickListener(this));

		blurLayout = (LinearLayout) findViewById(R.id.linear_blur);

		// The adapter starts with the still-empty fragments list. setupPages fills that list and
		// notifies the adapter later.
		pagerAdapter = new HomeFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// Besides registering receivers, this also starts LocDataService, whose "loc" broadcasts
		// feed LocBroadCast.
		registerReceivers();
		AppUpdateChecker.checkUpdateSilently(this);
		topCenterLayout.setOnClickListener(new HomeRetryClickListener(this));

		topRightLayout.setOnClickListener(new ToggleClickListener(this));
		carContainer.setOnClickListener(new CarEntryClickListener(this));
		replaceInternetView = (LinearLayout) this
				.findViewById(R.id.ll_replace_internet_view);

		Button btnReload = (Button) this.findViewById(R.id.btn_try_internet);

		btnReload.setOnClickListener(new NetworkRetryClickListener(this));
		headTitleView.setOnClickListener(new DoubleTapRefreshListener(this));
		// Deletes any file at headImagePath each time the activity is created. Failures are
		// printed and ignored so startup continues.
		try {
			File HeadImageFile = new File(AppConstants.headImagePath);
			if (HeadImageFile.exists()) {
				HeadImageFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showGuideIfFirstRun();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Checked on every resume, so the login bar disappears once a login done on another screen
		// takes effect.
		if (MyApp.getInstance().isLoggedIn()) {
			this.loginBarLayout.setVisibility(View.GONE);
		} else {
			loginBarLayout.setVisibility(View.VISIBLE);
		}

		// HideViewRunnable runs 5 seconds later on the main thread. After that, loadInBackground
		// starts a fresh worker thread on each resume.
		new Handler().postDelayed(new HideViewRunnable(this), 5000);
		loadInBackground();
	}

	public void showGuideIfFirstRun() {
		SharedPreferences prefs = getSharedPreferences("51jhome",
				Context.MODE_PRIVATE);
		// The flag defaults to false and is written as true unconditionally below, so the guide
		// overlay is shown only on the first run. commit() writes synchronously.
		boolean shown = prefs.getBoolean("first_guide", false);
		if (!shown) {
			guideLightLayout.setVisibility(View.VISIBLE);
			guideLightLayout
					.setOnClickListener(new ShowFirstTipClickListener(this));
		}
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("first_guide", true);
		ed.commit();
	}

	/**
	 * Three receivers go through CommonUtils.registerAppReceiver and the connectivity receiver
	 * goes through registerReceiver. onDestroy unregisters all four with unregisterReceiver.
	 */
	private void registerReceivers() {
		messageReceiver = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("msg");
		intentFilter.addAction("car");
		intentFilter.addAction("finish_main");
		CommonUtils.registerAppReceiver(this, messageReceiver, intentFilter);
		IntentFilter intentFilter5 = new IntentFilter();
		intentFilter5.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(this.networkReceiver, intentFilter5);

		// The same intent object is kept so onDestroy can stop the service it started.
		locServiceIntent = new Intent(this, LocDataService.class);
		startService(locServiceIntent);
		locReceiver = new LocBroadCast();

		IntentFilter intentFilterLoc = new IntentFilter();
		intentFilterLoc.addAction("loc");
		CommonUtils.registerAppReceiver(this, locReceiver, intentFilterLoc);
		homeReceiver = new ReceiveBroadCastt();
		IntentFilter intentFilterUpdateHome = new IntentFilter();
		intentFilterUpdateHome.addAction("updatehome");
		CommonUtils.registerAppReceiver(this, homeReceiver, intentFilterUpdateHome);
	}

	/**
	 * Needs requestQueue and loginPrefs to be set already, which onCreate ensures by calling
	 * initViews first. The closed listener reacts each time the menu shuts.
	 */
	protected void initSlidingMenu() {
		this.slidingMenuHelper = new HomeMenuController(this, requestQueue,
				loginPrefs);
		this.slidingMenu = this.slidingMenuHelper.createMenu();
		this.slidingMenu.setOnClosedListener(new MenuEventListener(this));
	}

	private void initReplaceView() {
		this.replaceView = ((LinearLayout) findViewById(R.id.ll_replace_view));
		this.replaceView.setOnClickListener(new HomeRetryClickListener(this));
		ImageView iv = (ImageView) this.findViewById(R.id.iv_replace_image);
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_replace_txt);
		tvTitle.setText(R.string.no_service);
		iv.setImageResource(R.drawable.no_service_icon);
	}

	private void initDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		// The new DisplayMetrics is replaced at once by the resources' own metrics. Width, height
		// and density are stored in the ScreenUtils singleton for other screens to read.
		dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;

		int screenWidth = dm.widthPixels;
		int screenHigh = dm.heightPixels;

		ScreenUtils.getInstance().setScreenHeight(screenHigh);
		ScreenUtils.getInstance().setScreenWidth(screenWidth);
		ScreenUtils.getInstance().setDensityDpi(densityDpi);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes registerReceivers and stops both the location service and the Volley queue, so no
		// further responses are dispatched to this activity.
		super.onDestroy();
		unregisterReceiver(this.messageReceiver);
		unregisterReceiver(this.networkReceiver);
		unregisterReceiver(this.locReceiver);
		unregisterReceiver(this.homeReceiver);
		stopService(locServiceIntent);
		requestQueue.stop();
	}

	private void loadInBackground() {
		// Runs HomeDataLoadTask on a plain new thread. It is started from onResume and from the
		// "car" broadcast.
		Thread thread = new Thread(new HomeDataLoadTask(this));
		thread.start();
	}

	final void loadVillage() {
		// Clears categories before reloading. Logged-in users go through the server request.
		// Otherwise the stored values are used, with empty-string defaults and isOpen trimmed, so
		// a missing is_open leads loadNavigation to show the no-service view.
		categories.clear();
		if (MyApp.getInstance().isLoggedIn()) {
			fetchUserInfo();
		} else {
			String titleStr = villagePrefs.getString("space_title", "");
			titleView.setText(titleStr);
			villageId = villagePrefs.getString("space_vid", "");
			serviceId = villagePrefs.getString("service_id", "");
			isOpen = villagePrefs.getString("is_open", "").trim();
			loadNavigation(serviceId, villageId);
		}

	}

	/**
	 * The response is handled by HomeResponseHandler, and no parameters are sent.
	 */
	protected void fetchUserInfo() {
		CommonUtils.getRequest(context, new HomeResponseHandler(this),
				requestQueue, userIndexUrl, null);

	}

	/**
	 * Reads birth_day and token from the top level and the profile fields from the "user" object,
	 * then saves them. The invite data follows, then the village. A missing "user" or "village"
	 * object throws, the exception is printed, and the method returns without loading navigation.
	 */
	protected void parseUserInfo(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String birthDay = CommonUtils.getStringOrEmpty(jsonObject,
					"birth_day");
			String tokenAndroid = CommonUtils.getStringOrEmpty(jsonObject,
					"token");
			JSONObject localJSONObject2 = jsonObject.getJSONObject("user");
			String userId = CommonUtils.getStringOrEmpty(localJSONObject2,
					"uid");
			String nickname = CommonUtils.getStringOrEmpty(localJSONObject2,
					"nickname");
			String userAvatar = CommonUtils.getStringOrEmpty(localJSONObject2,
					"avatar");
			String userLevel = CommonUtils.getStringOrEmpty(localJSONObject2,
					"user_level");
			String userSex = CommonUtils.getStringOrEmpty(localJSONObject2,
					"sex");
			String userPhoneReal = CommonUtils.getStringOrEmpty(
					localJSONObject2, "phone_real");
			String userPhone = CommonUtils.getStringOrEmpty(localJSONObject2,
					"phone");
			String userPassword = CommonUtils.getStringOrEmpty(localJSONObject2,
					"is_password");
			String userInviteId = CommonUtils.getStringOrEmpty(localJSONObject2,
					"invite_uid");
			this.saveUserInfo(userId, nickname, userAvatar, userLevel, userSex,
					userPhoneReal, userPhone, userPassword, birthDay,
					userInviteId, tokenAndroid);
			this.saveInviteInfo(jsonObject);
			JSONObject villageJson = jsonObject.getJSONObject("village");
			villageId = CommonUtils.getStringOrEmpty(villageJson, "vid");
			// A usable vid means the user already has a village. Otherwise BindInfoActivity is
			// opened so one can be chosen.
			if (CommonUtils.isMeaningfulString(villageId)) {
				String areaId = CommonUtils.getStringOrEmpty(villageJson,
						"area_id");
				serviceId = CommonUtils.getStringOrEmpty(villageJson,
						"service_id");
				isOpen = CommonUtils.getStringOrEmpty(villageJson, "is_open");
				String title = CommonUtils.getStringOrEmpty(villageJson,
						"title");
				// An empty title leaves whatever text the title view already shows.
				if (CommonUtils.isMeaningfulString(title)) {
					titleView.setText(title);
				}
				JSONArray myVillages = CommonUtils.getJsonArrayOrNull(jsonObject,
						"myVillages");
				// The village lists are stored as JSON text, or "" when absent. saveBindService
				// parses join_list back into an array.
				String join_list = myVillages == null ? "" : myVillages
						.toString();
				JSONArray villageTypes = CommonUtils.getJsonArrayOrNull(
						jsonObject, "villageType");
				String joinTypeList = villageTypes == null ? "" : villageTypes
						.toString();
				saveVillageInfo(areaId, serviceId, isOpen, villageId, title,
						join_list, joinTypeList);
				loadNavigation(serviceId, villageId);
			} else {
				// Uses request code 0, so onActivityResult calls loadVillage again when the bind
				// screen returns RESULT_OK or result code 3.
				Intent intent = new Intent(context, BindInfoActivity.class);
				intent.putExtra("villages", "");
				intent.putExtra("fromPage", "HomePageActivity");
				startActivityForResult(intent, 0);
			}
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
			return;
		}
	}

	/**
	 * A missing "invite" object throws JSONException, which is caught here. Nothing is stored, and
	 * parseUserInfo goes on to the village data.
	 */
	public void saveInviteInfo(JSONObject jsonObject) {
		try {
			JSONObject localJSONObject1 = jsonObject.getJSONObject("invite");
			String inviteCode = CommonUtils.getStringOrEmpty(localJSONObject1,
					"code");
			String invitimageurl = CommonUtils.getStringOrEmpty(
					localJSONObject1, "image");
			String invititle = CommonUtils.getStringOrEmpty(localJSONObject1,
					"title");
			String inviturl = CommonUtils.getStringOrEmpty(localJSONObject1,
					"url");
			String invitwords = CommonUtils.getStringOrEmpty(localJSONObject1,
					"invite_words");
			String invitdes = CommonUtils.getStringOrEmpty(localJSONObject1,
					"des");
			String ticketPlaceholder = CommonUtils.getStringOrEmpty(
					localJSONObject1, "ticket_placeholder");
			String ticketAlert = CommonUtils.getStringOrEmpty(localJSONObject1,
					"ticket_alert");
			SharedPreferences.Editor editor = loginPrefs.edit();
			editor.putString("invitecode", inviteCode);
			editor.putString("invitimageurl", invitimageurl);
			editor.putString("invititle", invititle);
			editor.putString("inviturl", inviturl);
			editor.putString("invitwords", invitwords);
			editor.putString("invitdes", invitdes);
			editor.putString("ticketAlert", ticketAlert);
			editor.putString("ticketPlaceholder", ticketPlaceholder);
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Some keys differ from the JSON names: birth_day is stored as birthday, invite_uid as
	 * inviteuid, and token as token_android.
	 */
	public void saveUserInfo(String userId, String nickname, String userAvatar,
			String userLevel, String userSex, String userPhoneReal,
			String userPhone, String userPassword, String userBirthday,
			String userInvitation, String accessToken) {
		SharedPreferences.Editor editor = loginPrefs.edit();
		editor.putString("user_id", userId);
		editor.putString("nickname", nickname);
		editor.putString("avatar", userAvatar);
		editor.putString("user_level", userLevel);
		editor.putString("sex", userSex);
		editor.putString("phone_real", userPhoneReal);
		editor.putString("phone", userPhone);
		editor.putString("is_password", userPassword);
		editor.putString("birthday", userBirthday);
		editor.putString("inviteuid", userInvitation);
		editor.putString("token_android", accessToken);
		editor.commit();
	}

	/**
	 * Writes into loginPrefs, not villagePrefs. It then reloads the side menu's user info and
	 * sends the "car" and "errands" broadcasts so other screens refresh.
	 */
	public void saveVillageInfo(String userAddressId, String serviceId,
			String isOpen, String villageId, String villageTitle,
			String villageList, String villageTypeList) {
		SharedPreferences.Editor editor = loginPrefs.edit();
		editor.putString("area_id", userAddressId);
		editor.putString("service_id", serviceId);
		editor.putString("is_open", isOpen);
		editor.putString("space_vid", villageId);
		editor.putString("space_title", villageTitle);
		editor.putString("join_list", villageList);
		editor.putString("join_type_list", villageTypeList);
		editor.commit();
		slidingMenuHelper.loadUserInfo();
		Intent intent = new Intent();
		intent.setAction("car");
		sendBroadcast(intent);
		sendBroadcast(new Intent("errands"));
	}

	/**
	 * Rebuilds the tab strip from categories. An empty list leaves the strip empty and returns
	 * before blurLayout is touched.
	 */
	final void buildTabs() {
		tabContainer.removeAllViews();
		if (categories == null || categories.size() == 0)
			return;
		blurLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < categories.size(); i++) {
			RelativeLayout container = new RelativeLayout(this);
			TextView tv = new TextView(this);
			tv.setText((CharSequence) ((HashMap) categories.get(i))
					.get("title"));
			tv.setTextColor(getResources().getColorStateList(
					R.drawable.navtextcolor));
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.addView(tv, param);
			// Each tab is a quarter of the screen wide, floored the same way (1080 gives 270), and
			// 50 px high.
			tabContainer.addView(container, (int) (screenWidth / 4 + 0.5f), 50);
			container.setOnClickListener(this);
			// The tag is i + 1 because pager page 0 is a mirror page. onClick uses the tag
			// directly as the pager index.
			container.setTag(i + 1);
		}

		// Marks the first tab selected. It matches page 1, which setupPages shows first.
		selectTab(0);
	}

	/**
	 * Needs at least one category, since page 0 reads categories.get(size - 1). For example,
	 * categories A, B, C give five pages: C, A, B, C, A. Every page's Bundle also carries
	 * serviceIdTemp and joinVidTemp.
	 */
	final void setupPages(String serviceIdTemp, String joinVidTemp) {

		if (fragments.size() != 0) {
			fragments.clear();
		}
		// the first and last pages mirror the last and first category so
		// the pager can wrap around
		int size = categories.size() + 2;
		for (int i = 0; i < size; i++) {
			Bundle bd = new Bundle();
			if (i == 0) {
				String cid = (String) ((HashMap) categories.get(categories
						.size() - 1)).get("cid");
				String title = (String) ((HashMap) categories.get(categories
						.size() - 1)).get("title");
				String type = (String) ((HashMap) categories.get(categories
						.size() - 1)).get("type");
				bd.putString("cid", cid);
				bd.putString("title", title);
				bd.putString("serviceIdTemp", serviceIdTemp);
				bd.putString("joinVidTemp", joinVidTemp);
				bd.putString("type", type);
			} else if (i == (categories.size() + 1)) {
				bd.putString("cid", (String) ((HashMap) categories.get(0))
						.get("cid"));
				bd.putString("title", (String) ((HashMap) categories.get(0))
						.get("title"));
				bd.putString("title", (String) ((HashMap) categories.get(0))
						.get("title"));
				bd.putString("serviceIdTemp", serviceIdTemp);
				bd.putString("joinVidTemp", joinVidTemp);
				bd.putString("type", (String) ((HashMap) categories.get(0))
						.get("type"));
			} else {
				String cid = (String) ((HashMap) categories.get(i - 1))
						.get("cid");
				String title = (String) ((HashMap) categories.get(i - 1))
						.get("title");
				String type = (String) ((HashMap) categories.get(i - 1))
						.get("type");
				bd.putString("title", title);
				bd.putString("cid", cid);
				bd.putString("serviceIdTemp", serviceIdTemp);
				bd.putString("joinVidTemp", joinVidTemp);
				bd.putString("type", type);
			}

			currentFragment = new HomePagerFragment();
			currentFragment.setArguments(bd);
			fragments.add(currentFragment);
		}
		pagerAdapter.setFragments(fragments);
		// Keeps every page alive so a jump onto a mirror page never has to recreate a fragment.
		viewPager.setOffscreenPageLimit(size);
		pagerAdapter.notifyDataSetChanged();
		// Page 1 is the first real category, matching the selected first tab.
		viewPager.setCurrentItem(1);
		if (!firstLoad) {
			Intent intent = new Intent("updatecontent");
			intent.putExtra("serviceIdTemp", serviceIdTemp);
			intent.putExtra("joinVidTemp", joinVidTemp);
			sendBroadcast(intent);
		}
		firstLoad = false;
		// A new listener is attached on each rebuild, so its lastPageIndex reflects the current
		// fragment count.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * When logged out, the current isOpen and serviceId are saved to villagePrefs. Only isOpen "1"
	 * with a usable serviceId shows the pager, opens the loading dialog and asks for categories.
	 * CategoryListParser receives serviceId and joinVid. Any other case shows the no-service view.
	 */
	private void loadNavigation(final String serviceId, final String joinVid) {
		if (!MyApp.getInstance().isLoggedIn()) {
			SharedPreferences.Editor editor = villagePrefs.edit();
			editor.putString("is_open", isOpen);
			editor.putString("service_id", serviceId);
			editor.commit();
		}
		if (isOpen.equals("1") && CommonUtils.isMeaningfulString(serviceId)) {
			this.replaceView.setVisibility(View.GONE);
			this.viewPager.setVisibility(View.VISIBLE);
			LoadingDialog.show(context, "正在加载");
			CommonUtils.getRequest(context, new CategoryListParser(this,
					serviceId, joinVid), requestQueue, navcateUrl, null);
		} else {
			this.replaceView.setVisibility(View.VISIBLE);
			blurLayout.setVisibility(View.GONE);
			this.viewPager.setVisibility(View.GONE);
		}
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		public ReceiveBroadCast() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// "finish_main" closes the activity, and "car" restarts the background data load.
			if (intent.getAction().equals("finish_main")) {
				HomePagerFragmentAcitivty.this.finish();
			} else if (intent.getAction().equals("msg")) {
				// message broadcasts need no handling here
			} else if (intent.getAction().equals("car")) {
				loadInBackground();
			}
		}
	}

	public class LocBroadCast extends BroadcastReceiver {
		public LocBroadCast() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras come from the location service. vidLoc is trimmed and passed on, together
			// with the address shown in the prompt.
			String vidLoc = intent.getStringExtra("loc_vid");
			String addrLoc = intent.getStringExtra("loc_addr");
			String isOpenLoc = intent.getStringExtra("isOpenLoc");
			String serviceIdLoc = intent.getStringExtra("serviceIdLoc");
			showLocationChangeDialog("您当前位置发生改变,是否切换到(" + addrLoc + ")",
					vidLoc.trim(), addrLoc, isOpenLoc, serviceIdLoc);
		}

	}

	public class ReceiveBroadCastt extends BroadcastReceiver {
		public ReceiveBroadCastt() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "updatehome" broadcast triggers a full reload of the village and its categories.
			loadVillage();
		}
	}

	@Override
	public void onClick(View view) {
		// The tag set in buildTabs is already a pager index: tab 0 carries 1.
		int index = ((Integer) view.getTag()).intValue();
		this.viewPager.setCurrentItem(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 with RESULT_OK refreshes the side menu's user info. Code 0 with RESULT_OK
		// or result code 3 reloads the village.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			this.slidingMenuHelper.loadUserInfo();
		} else if (requestCode == 0 && resultCode == RESULT_OK) {
			loadVillage();
		} else if (requestCode == 0 && resultCode == 3) {
			loadVillage();
		}
	}

	/**
	 * Ignored on rapid repeat clicks. Logged-out users go to BindInfoActivity, and logged-in users
	 * go to ChoiceAddressActivity with the current villageId. Both use request code 0 so the
	 * village reloads on return.
	 */
	public void openAddressPicker() {
		if (!CommonUtils.isRapidClick()) {
			if (!MyApp.getInstance().isLoggedIn()) {
				Intent locationChangeIntent = new Intent(context,
						BindInfoActivity.class);
				locationChangeIntent.putExtra("fromPage", "HomePageActivity");
				startActivityForResult(locationChangeIntent, 0);
			} else {
				Intent locationChangeIntent = new Intent(context,
						ChoiceAddressActivity.class);
				locationChangeIntent.putExtra("joinVidTemp", villageId);
				startActivityForResult(locationChangeIntent, 0);
			}
		}
	}

	/**
	 * The most recent fragment created by setupPages.
	 */
	private HomePagerFragment currentFragment;

	/**
	 * translateStart and translateCurrent are the indicator's x offsets in pixels. currentPage is
	 * the real page, from 1 to lastPageIndex. lastPageIndex is fixed when the listener is built:
	 * three categories give five fragments and an index of 3.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		private int translateStart;
		private int translateCurrent;
		private boolean dragging;
		private int currentPage = 1;
		int firstPageIndex = 1;
		int lastPageIndex = fragments.size() - 2;

		private boolean pendingScroll = false;

		public PageChangeListener() {
		}

		@Override
		public void onPageSelected(int page) {
			viewPager.getParent()
					.requestDisallowInterceptTouchEvent(false);
			// Tells onPageScrollStateChanged to jump to currentPage once the pager becomes idle.
			pendingScroll = true;
			// the mirror pages at both ends map back to the real ones
			if (page > lastPageIndex) {
				currentPage = firstPageIndex;
			} else if (page < firstPageIndex) {
				currentPage = lastPageIndex;
			} else {
				currentPage = page;
			}
			// index is the zero-based tab. With tabWidth 270, page 3 gives index 2 and an
			// indicator x of 540, reached with zero duration. The strip is scrolled to (3 - 2) *
			// 270 = 270, keeping one tab to the left of the selected one.
			int index = currentPage - 1;
			Animation an = new TranslateAnimation(
					(float) translateStart, tabWidth * index, 0, 0);
			translateCurrent = tabWidth * index;
			if (an != null) {
				an.setFillAfter(true);
				an.setDuration(0);
				indicatorImage.startAnimation(an);
				tabScrollView.smoothScrollTo((currentPage - 2) * tabWidth, 0);
			}
			selectTab(index);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// While settling, the scroll callbacks are ignored. Onto a page switch, the indicator
			// is moved by the settling branch instead.
			if (dragging)
				return;

			// Moving toward the next page: currentPage 2, tabWidth 270 and offset 0.5 give 270 +
			// 135 = 405.
			if (currentPage == position) {
				translateStart = (currentPage - 1) * tabWidth
						+ (int) (tabWidth * positionOffset);
			}
			// Moving back toward the previous page: currentPage 2 and offset 0.25 give 270 - 202 =
			// 68.
			if (currentPage == position + 1) {
				translateStart = (currentPage - 1)
						* tabWidth
						- (int) (tabWidth * (1 - positionOffset));
			}
			// Each frame jumps the indicator from its last x to the new one. fillAfter keeps it
			// there after the zero-length animation.
			Animation an = new TranslateAnimation(
					(float) translateCurrent, (float) translateStart, 0, 0);
			an.setFillAfter(true);
			an.setDuration(0);
			indicatorImage.startAnimation(an);
			tabScrollView.invalidate();
			translateCurrent = translateStart;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once scrolling stops, a landing on a mirror page is replaced by its real page. For
			// example, page 4 of 5 becomes page 1.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (pendingScroll) {
					pendingScroll = false;
					// jump without animation from a mirror page to the real one
					viewPager.setCurrentItem(currentPage, false);
				}
			}
			// A new drag re-enables the per-frame tracking. Settling turns it off and, if the
			// pager already sits on currentPage, snaps the indicator to that tab's x.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				dragging = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				dragging = true;
				translateCurrent = (currentPage - 1) * tabWidth;
				if (viewPager.getCurrentItem() == currentPage) {
					indicatorImage.clearAnimation();
					Animation an = new TranslateAnimation(
							(float) translateStart, (currentPage - 1)
									* tabWidth, 0, 0);
					an.setFillAfter(true);
					an.setDuration(1);
					indicatorImage.startAnimation(an);
					tabScrollView.invalidate();
					translateStart = (currentPage - 1) * tabWidth;
				}
			}

		}
	}

	/**
	 * Only the child at index is selected. setSelected on the container also reaches its TextView,
	 * whose colour list follows the selected state.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View child = tabContainer.getChildAt(i);
			child.setSelected(i == index);
		}
	}

	private void showLocationChangeDialog(String tip,
			final String locationChangeVillageTemp,
			final String locationChangeAddrTemp,
			final String locationChangeIsopenTemp,
			final String locationChangeServiceIdTemp) {
		// The content is replaced after show(), so the custom layout takes the place of the
		// default alert layout. The dialog can be dismissed with back but not by touching outside.
		AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.common_diglog);
		TextView textView = (TextView) window
				.findViewById(R.id.common_dialog_tips);
		textView.setText(tip);
		Button confirmBtn = (Button) window
				.findViewById(R.id.common_btn_confirm);
		Button cancelBtn = (Button) window.findViewById(R.id.common_btn_cancel);
		// Confirm hands the location values to JoinSpaceClickListener together with the dialog.
		// Cancel only dismisses the dialog.
		confirmBtn.setOnClickListener(new JoinSpaceClickListener(this, dialog,
				locationChangeVillageTemp, locationChangeAddrTemp,
				locationChangeIsopenTemp, locationChangeServiceIdTemp));
		cancelBtn.setOnClickListener(new DialogDismissClickListener(this,
				dialog));
	}

	/**
	 * Builds village[n] form fields from the stored join_list. If the list is empty, unparseable
	 * or has no entries, only village[0] = vid is sent. For example, join_list
	 * [{"vid":"7"},{"vid":"5"}] with vid "7" gives village[0] = 5 and village[1] = 7. Entries
	 * without a vid are skipped.
	 */
	protected void saveBindService(String vid) {
		HashMap map = new HashMap();
		String joinList = loginPrefs.getString("join_list", "");
		if (joinList.equals(""))
			map.put("village[0]", vid);
		else if (joinList.length() <= 0) {
			map.put("village[0]", vid);
		} else {
			JSONArray arrJoin = null;
			try {
				arrJoin = new JSONArray(joinList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ((arrJoin == null) || (arrJoin.length() <= 0)) {
				map.put("village[0]", vid);
			} else {
				// the current village goes last, after the other joined ones
				List joinListTemp = new ArrayList();
				for (int i = 0; i < arrJoin.length(); i++) {
					JSONObject village = arrJoin.optJSONObject(i);
					String vidTemp;
					try {
						vidTemp = village.getString("vid").trim();
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					if (!vidTemp.equals(vid)) {
						joinListTemp.add(vidTemp);
					}
				}
				joinListTemp.add(vid);
				for (int i = 0; i < joinListTemp.size(); i++) {
					String vidTemp = (String) joinListTemp.get(i);
					map.put("village[" + i + "]", vidTemp);
				}
			}
		}
		// The response is handled by RefreshOnSuccessHandler.
		CommonUtils.postRequest(context, new RefreshOnSuccessHandler(this),
				requestQueue, saveBindUrl, map, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu, otherwise it goes through the double-press exit. The menu key
		// shows the primary menu unless the secondary one is open. Both keys return true so the
		// default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((this.slidingMenu.isMenuShowing())
					|| (this.slidingMenu.isSecondaryMenuShowing())) {
				this.slidingMenu.showContent();
			} else {
				exitOnDoubleBack();
			}

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (this.slidingMenu.isSecondaryMenuShowing()) {
				this.slidingMenu.showContent();
			} else {
				this.slidingMenu.showMenu();
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	public void exitOnDoubleBack() {
		// There is a 2000 ms window. A press at t = 10000 shows the toast. A second press at 11500
		// is 1500 ms later, so it finishes and ends the process. A press at 12500 instead would be
		// 2500 ms later and show the toast again.
		if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			this.lastBackPressTime = System.currentTimeMillis();
		} else {
			this.finish();
			System.exit(0);
		}

	}

	@Override
	public void onScrollHome(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	/**
	 * Handles only what == 1 and ignores other codes.
	 */
	class BadgeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (badgeItems == null || badgeItems.size() <= 0) {
					signButton.setVisibility(View.GONE);
				} else {
					signButton.setVisibility(View.VISIBLE);
					int signNum = 0;
					// Adds up goodsNum across the items and skips any item whose access throws.
					// The badge is capped at 99: counts of 60 and 50 display as "99".
					for (int i = 0; i < badgeItems.size(); i++) {
						try {
							signNum = signNum
									+ ((GoodsItem) badgeItems.get(i)).goodsNum;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (signNum > 99) {
						signNum = 99;
					}
					signButton.setText(signNum + "");
				}

				break;
			}
		}
	}

	BadgeHandler badgeHandler;

	@Override
	public boolean isCandelete(int paramInt) {
		return true;
	}

}
