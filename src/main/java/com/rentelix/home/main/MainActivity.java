package com.rentelix.home.main;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.AppUpdateChecker;
import com.rentelix.home.forum.ForumMainActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.MyPageActivity;
import com.rentelix.home.service.LocDataService;
import com.rentelix.home.xgj.ErrandsXGJActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;
import com.rentelix.home.util.CommonUtils;

import java.io.File;
import java.util.List;

public class MainActivity extends TabActivity implements View.OnClickListener {
	Context context;
	private TabHost tabHost;
	private ImageView carIcon;
	private ImageView mypageIcon;
	private ImageView forumIcon;
	private ImageView errandsIcon;
	private ImageView homeIcon;
	private LinearLayout navigationBar;
	private FrameLayout carTab;
	private FrameLayout forumTab;
	private LinearLayout errandsTab;
	private LinearLayout mypageTab;
	private LinearLayout homeTab;
	private TextView homeLabel;
	private TextView forumLabel;
	private TextView errandsLabel;
	private TextView carLabel;
	private TextView mypageLabel;
	private ReceiveBroadCast mainReceiver;
	private Button msgSignButton;
	private Button carSignButton;
	private Intent locationServiceIntent;

	public final String tabHomeTag = "tab_home";
	public final String tabMypageTag = "tab_mypage";
	public final String tabForumTag = "tab_forum";
	public final String tabHiTag = "tab_hi";
	public final String tabCarTag = "tab_car";
	List unreadList = null;

	UnreadHandler unreadHandler;

	static LinearLayout overlayPanel;
	static LinearLayout leftPanel;
	static LinearLayout rightPanel;
	static LinearLayout bottomPanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		context = this;
		initDisplayMetrics();

		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, ifilter);

		homeIcon = (ImageView) findViewById(R.id.radio_home);
		forumIcon = (ImageView) findViewById(R.id.radio_forum);
		errandsIcon = (ImageView) findViewById(R.id.radio_errands);
		carIcon = (ImageView) findViewById(R.id.radio_car);
		mypageIcon = (ImageView) findViewById(R.id.radio_mypage);
		homeLabel = (TextView) findViewById(R.id.radio_home_word);
		forumLabel = (TextView) findViewById(R.id.radio_forum_word);
		errandsLabel = (TextView) findViewById(R.id.radio_errands_word);
		carLabel = (TextView) findViewById(R.id.radio_car_word);
		mypageLabel = (TextView) findViewById(R.id.radio_mypage_word);
		homeTab = (LinearLayout) findViewById(R.id.radio_home_back);
		forumTab = (FrameLayout) findViewById(R.id.radio_forum_back);
		errandsTab = (LinearLayout) findViewById(R.id.radio_errands_back);
		carTab = (FrameLayout) findViewById(R.id.radio_car_back);
		mypageTab = (LinearLayout) findViewById(R.id.radio_mypage_back);

		homeTab.setOnClickListener(this);
		forumTab.setOnClickListener(this);
		errandsTab.setOnClickListener(this);
		carTab.setOnClickListener(this);
		mypageTab.setOnClickListener(this);
		navigationBar = (LinearLayout) findViewById(R.id.ll_navigation_bar);

		// 实例化
		tabHost = getTabHost();
		// 添加Tag
		TabHost.TabSpec tabHome = tabHost.newTabSpec(tabHomeTag);
		TabHost.TabSpec tabForum = tabHost.newTabSpec(tabForumTag);
		TabHost.TabSpec tabErrands = tabHost.newTabSpec(tabHiTag);
		TabHost.TabSpec tabCar = tabHost.newTabSpec(tabCarTag);
		TabHost.TabSpec tabMypage = tabHost.newTabSpec(tabMypageTag);

		// 为Tab添加标签和内容
		tabHome.setIndicator(tabHomeTag).setContent(
				new Intent(this, HomePagerFragmentAcitivty.class));
		tabForum.setIndicator(tabForumTag).setContent(
				new Intent(this, ForumMainActivity.class));
		tabErrands.setIndicator(tabHiTag).setContent(
				new Intent(this, ErrandsXGJActivity.class));
		Intent carIntent = new Intent(this, MyCarXGJActivity.class);
		carIntent.putExtra("showBack", false);
		tabCar.setIndicator(tabCarTag).setContent(carIntent);
		tabMypage.setIndicator(tabMypageTag).setContent(
				new Intent(this, MyPageActivity.class));

		tabHost.addTab(tabHome);
		tabHost.addTab(tabForum);
		tabHost.addTab(tabErrands);
		tabHost.addTab(tabCar);
		tabHost.addTab(tabMypage);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getBoolean("mypageFlag")) {
			selectMypageTab();
		} else if (bundle != null
				&& bundle.getBoolean("forumFlag")) {
			selectForumTab();
		} else if (bundle != null
				&& bundle.getBoolean("rewardHomeFlag")) {
			selectErrandsTab();
		} else if (bundle != null
				&& bundle.getBoolean("myCarFlag")) {
			selectCarTab();
		} else {
			selectHomeTab();
		}

		msgSignButton = (Button) findViewById(R.id.btn_msg_sign);
		carSignButton = (Button) findViewById(R.id.btn_car_sign);

		registerMainReceiver();
		AppUpdateChecker.checkUpdateSilently(this);

		locationServiceIntent = new Intent(this, LocDataService.class);
		startService(locationServiceIntent);

		unreadHandler = new UnreadHandler();

		try {
			File headFile = new File(AppConstants.headImagePath);
			if (headFile.exists())
				headFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void registerMainReceiver() {
		mainReceiver = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("msg");
		intentFilter.addAction("car");
		intentFilter.addAction("finish_main");
		CommonUtils.registerAppReceiver(this, mainReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		startBackgroundTask();
		if (AppConstants.screenWidth > 0) {
			msgSignButton.setVisibility(View.VISIBLE);
		} else {
			msgSignButton.setVisibility(View.INVISIBLE);
		}

	}

	private void startBackgroundTask() {
		new Thread(new MainDataRunnable(this)).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(mainReceiver);
		stopService(locationServiceIntent);
	}

	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(
			this);

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finish_main")) {
				finish();
			} else if (intent.getAction().equals("msg")) {
				if (AppConstants.screenWidth > 0) {
					msgSignButton.setVisibility(View.VISIBLE);
				} else {
					msgSignButton.setVisibility(View.INVISIBLE);
				}
			} else if (intent.getAction().equals("car")) {
				startBackgroundTask();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_home_back:
			MobclickAgent.onEvent(context, "tt_bottomB_index");
			selectHomeTab();
			break;
		case R.id.radio_errands_back:
			MobclickAgent.onEvent(context, "hyk_bottomB_index");
			selectErrandsTab();
			break;
		case R.id.radio_forum_back:
			MobclickAgent.onEvent(context, "yqs_bottomB_index");
			selectForumTab();
			break;
		case R.id.radio_car_back: // 我的车
			MobclickAgent.onEvent(context, "gwc_bottomB_index");
			if (MyApp.getInstance().isLoggedIn()) {
				selectCarTab();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.radio_mypage_back: // 我
			MobclickAgent.onEvent(context, "wd_bottomB_index");
			if (MyApp.getInstance().isLoggedIn()) {
				selectMypageTab();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}

	}

	private void initDisplayMetrics() {
		int screenW = getWindowManager().getDefaultDisplay().getWidth();
		int screenH = getWindowManager().getDefaultDisplay().getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		int metricsDensity = metrics.densityDpi;
		ScreenUtils.getInstance().setScreenHeight(screenH);
		ScreenUtils.getInstance().setScreenWidth(screenW);
		ScreenUtils.getInstance().setDensityDpi(metricsDensity);
	}

	private void selectHomeTab() {
		homeIcon.setImageResource(R.drawable.home_main);
		forumIcon.setImageResource(R.drawable.talk_gery_main);
		errandsIcon.setImageResource(R.drawable.run_grey_main);
		carIcon.setImageResource(R.drawable.cart_grey_main);
		mypageIcon.setImageResource(R.drawable.me_grey_main);
		homeLabel.setTextColor(getResources().getColor(R.color.home_blue_app));
		forumLabel.setTextColor(getResources().getColor(R.color.home_59));
		errandsLabel.setTextColor(getResources().getColor(R.color.home_59));
		mypageLabel.setTextColor(getResources().getColor(R.color.home_59));
		carLabel.setTextColor(getResources().getColor(R.color.home_59));
		tabHost.setCurrentTabByTag(tabHomeTag);
	}

	private void selectForumTab() {
		homeIcon.setImageResource(R.drawable.home_grey_main);
		forumIcon.setImageResource(R.drawable.talk_main);
		errandsIcon.setImageResource(R.drawable.run_grey_main);
		carIcon.setImageResource(R.drawable.cart_grey_main);
		mypageIcon.setImageResource(R.drawable.me_grey_main);
		homeLabel.setTextColor(getResources().getColor(R.color.home_59));
		forumLabel.setTextColor(getResources()
				.getColor(R.color.home_blue_app));
		errandsLabel.setTextColor(getResources().getColor(R.color.home_59));
		mypageLabel.setTextColor(getResources().getColor(R.color.home_59));
		carLabel.setTextColor(getResources().getColor(R.color.home_59));
		tabHost.setCurrentTabByTag(tabForumTag);
	}

	private void selectErrandsTab() {
		homeIcon.setImageResource(R.drawable.home_grey_main);
		forumIcon.setImageResource(R.drawable.talk_gery_main);
		errandsIcon.setImageResource(R.drawable.run_main);
		carIcon.setImageResource(R.drawable.cart_grey_main);
		mypageIcon.setImageResource(R.drawable.me_grey_main);
		homeLabel.setTextColor(getResources().getColor(R.color.home_59));
		forumLabel.setTextColor(getResources().getColor(R.color.home_59));
		errandsLabel.setTextColor(getResources().getColor(
				R.color.home_blue_app));
		mypageLabel.setTextColor(getResources().getColor(R.color.home_59));
		carLabel.setTextColor(getResources().getColor(R.color.home_59));
		tabHost.setCurrentTabByTag(tabHiTag);
	}

	private void selectCarTab() {
		homeIcon.setImageResource(R.drawable.home_grey_main);
		forumIcon.setImageResource(R.drawable.talk_gery_main);
		errandsIcon.setImageResource(R.drawable.run_grey_main);
		carIcon.setImageResource(R.drawable.cart_main);
		mypageIcon.setImageResource(R.drawable.me_grey_main);
		homeLabel.setTextColor(getResources().getColor(R.color.home_59));
		forumLabel.setTextColor(getResources().getColor(R.color.home_59));
		errandsLabel.setTextColor(getResources().getColor(R.color.home_59));
		mypageLabel.setTextColor(getResources().getColor(R.color.home_59));
		carLabel.setTextColor(getResources().getColor(R.color.home_blue_app));
		tabHost.setCurrentTabByTag(tabCarTag);
	}

	private void selectMypageTab() {
		homeIcon.setImageResource(R.drawable.home_grey_main);
		forumIcon.setImageResource(R.drawable.talk_gery_main);
		errandsIcon.setImageResource(R.drawable.run_grey_main);
		carIcon.setImageResource(R.drawable.cart_grey_main);
		mypageIcon.setImageResource(R.drawable.me_main);
		homeLabel.setTextColor(getResources().getColor(R.color.home_59));
		forumLabel.setTextColor(getResources().getColor(R.color.home_59));
		errandsLabel.setTextColor(getResources().getColor(R.color.home_59));
		carLabel.setTextColor(getResources().getColor(R.color.home_59));
		mypageLabel
				.setTextColor(getResources().getColor(R.color.home_blue_app));
		tabHost.setCurrentTabByTag(tabMypageTag);
	}

	public static void showOverlayPanel() {
		overlayPanel.setVisibility(View.VISIBLE);
		overlayPanel.setOnClickListener(new GuideStepOneListener());
	}

	class UnreadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (unreadList != null && unreadList.size() > 0) {
					carSignButton.setVisibility(View.VISIBLE);
					int _unreadCount = unreadList.size();
					// the badge shows at most 99
					_unreadCount = _unreadCount > 99 ? 99 : _unreadCount;
					carSignButton.setText(_unreadCount + "");
				} else {
					carSignButton.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}

	}
}
