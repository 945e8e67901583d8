/*
 * Builds a community home screen. It is a pull-to-refresh list of notices whose header holds a
 * two-page pager of tea and dish goods. setContentData starts each load: logged-in users first
 * fetch user and community info, which is saved and then drives reqHomepageData, while guests use
 * the saved community. Adding to cart animates an icon and saves on a worker thread, after which
 * CartSavedHandler redraws both pages. The title opens a popup of joined communities for switching
 * or unbinding, and receivers reload on update broadcasts or offer a switch on location change.
 */
package com.rentelix.home.homepage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.HomeAdapter;
import com.rentelix.home.adapter.HomeItemClickListener2;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.SpaceAdapter;
import com.rentelix.home.base.BaseTabActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.defineview.CustomListViewForHome;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小区首页（茶点与菜品）：上方两个标签页分别列出茶点和菜品，可直接加入购物车；下方列出小区公告，
 * 点击按 mode/para 跳转。小区切换、定位改变与断网提示同 HomePageActivity。
 */
public class TeaAndDishActivity extends BaseTabActivity implements View.OnClickListener,
		ItemClickListener, HomeItemClickListener2, CustomListViewForHome.OnRefreshListener {

	private final String homepageUrl = "https://api.homeapp.example/index.php?g=api&c=index&m=page_data";
	private final String homeInfoUrl = "https://api.homeapp.example/index.php?g=api&c=user&m=index";
	private final String changeHomeUrl = "https://api.homeapp.example/index.php?g=api&c=service&m=change_village";
	private final String saveBindUrl = "https://api.homeapp.example/index.php?g=api&c=service&m=save_bind";

	Context mContext;
	private RequestQueue mQueue;
	private SharedPreferences loginPrefs;
	SharedPreferences villagePrefs;
	TextView tvTopTitle;
	private LinearLayout llTopCenter;
	LinearLayout llNoInternet;
	LinearLayout llBottomLogin;
	private LinearLayout llReplaceView;
	CustomListViewForHome lvHome;
	PopupWindow popupWindow;
	private SpaceAdapter popAdapter;
	/** 入住的小区（name、vid、stype、sel） */
	private ArrayList tempData = new ArrayList();

	/**
	 * Current community id, service id and open flag. Guests take them from preferences and
	 * logged-in users from the server; reqHomepageData and the unbind check read them.
	 */
	String joinVidTemp = "";
	String serviceIdTemp = "";
	String isOpenTemp = "";
	boolean isShowHomepage = false;

	/** 小区公告（title、image、mode、para） */
	ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	/** 茶点 */
	static ArrayList<HashMap<String, String>> mOneData = new ArrayList<HashMap<String, String>>();
	/** 菜品 */
	ArrayList<HashMap<String, String>> mTwoData = new ArrayList<HashMap<String, String>>();
	private LinearLayout teaPage;
	private LinearLayout dishPage;

	CartDatabase mgr;
	/**
	 * Created on the main thread, so messages posted from the cart-saving worker thread are
	 * handled there.
	 */
	Handler myHandler = new CartSavedHandler();

	private ReceiveBroadCast updateHomeBroadCast;
	private LocBroadCast locBroadCast;
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_new2_view);
		mContext = this;
		mQueue = Volley.newRequestQueue(mContext);
		mgr = new CartDatabase(mContext);
		loginPrefs = getSharedPreferences("51jhome_login", MODE_PRIVATE);
		villagePrefs = getSharedPreferences("51jhome_village", MODE_PRIVATE);
		initViews();
		setContentData();

		updateHomeBroadCast = new ReceiveBroadCast();
		CommonUtils.registerAppReceiver(this, updateHomeBroadCast, new IntentFilter("updatehome"));
		locBroadCast = new LocBroadCast();
		CommonUtils.registerAppReceiver(this, locBroadCast, new IntentFilter("loc"));
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void initViews() {
		llTopCenter = (LinearLayout) findViewById(R.id.ll_top_center);
		llTopCenter.setOnClickListener(this);
		tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
		findViewById(R.id.ll_top_right).setOnClickListener(new SearchGoodsClickListener2(this));

		llNoInternet = (LinearLayout) findViewById(R.id.ll_replace_internet_view);
		findViewById(R.id.btn_try_internet).setOnClickListener(new RetryNetworkClickListener(this));

		llReplaceView = (LinearLayout) findViewById(R.id.ll_replace_view);
		((TextView) findViewById(R.id.tv_replace_txt)).setText(R.string.no_service);
		((ImageView) findViewById(R.id.iv_replace_image)).setImageResource(R.drawable.no_service_icon);
		// 占位视图盖在列表上，点击不应落到下面
		llReplaceView.setOnClickListener(new TeaAndDishNoOpClickListener(this));

		llBottomLogin = (LinearLayout) findViewById(R.id.ll_bottom_login);
		llBottomLogin.setOnClickListener(new OpenLoginClickListener(this));
		Button btnBottomLogin = (Button) findViewById(R.id.btn_bottom_login);
		btnBottomLogin.setOnClickListener(new LoginRedirectClickListener(this));

		lvHome = (CustomListViewForHome) findViewById(R.id.lv_home);
		lvHome.setCanRefresh(true);
		lvHome.setOnRefreshListener(this);
		// Inflated with the list as parent for layout params but not attached; addHeaderView
		// attaches it.
		View header = LayoutInflater.from(mContext).inflate(R.layout.home_new2_view_header, lvHome, false);
		// Both pages are inflated once and reused by GoodsPageAdapter; showGoods refills them in
		// place.
		teaPage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fragment_tea_view, null);
		dishPage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fragment_dish_view, null);
		ViewPager goodsPager = (ViewPager) header.findViewById(R.id.viewPager);
		goodsPager.setAdapter(new GoodsPageAdapter());
		((TabFragmentIndicator) header.findViewById(R.id.tabFragmentIndicator)).setViewPager(goodsPager);
		lvHome.addHeaderView(header);
		// The list starts bound to the still-empty notice list and is bound again after each
		// homepage response.
		lvHome.setAdapter(new SimpleAdapter(mContext, mData, R.layout.homepage_item_view2,
				new String[] { "title" }, new int[] { R.id.title }));
		lvHome.setOnItemClickListener(new DataItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guests see the login bar again on every resume, and HideBottomLoginRunnable is posted to
		// run 5 s later.
		if (MyApp.getInstance().isLoggedIn()) {
			llBottomLogin.setVisibility(View.GONE);
		} else {
			llBottomLogin.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new HideBottomLoginRunnable(this), 5000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateHomeBroadCast);
		unregisterReceiver(locBroadCast);
		unregisterReceiver(networkReceiver);
		// Stops this Volley queue's dispatcher threads along with the activity.
		mQueue.stop();
	}

	/** 重新加载：已登录时先取用户与小区，未登录时用本地记下的小区 */
	final void setContentData() {
		if (MyApp.getInstance().isLoggedIn()) {
			CommonUtils.getRequest(mContext, new HomeInfoCallback(this), mQueue, homeInfoUrl, null);
		} else {
			// Guest path: a missing is_open reads as an empty string, which fails the "1" check in
			// reqHomepageData and shows the no-service view.
			tvTopTitle.setText(villagePrefs.getString("space_title", ""));
			joinVidTemp = villagePrefs.getString("space_vid", "");
			serviceIdTemp = villagePrefs.getString("service_id", "");
			isOpenTemp = villagePrefs.getString("is_open", "").trim();
			reqHomepageData(serviceIdTemp, joinVidTemp);
		}
	}

	final void reqHomepageData(String serviceId, String vid) {
		// Data is loaded only for an open community (is_open "1") with a service id; otherwise the
		// refresh is ended and the no-service view covers the list.
		if (isOpenTemp.equals("1") && CommonUtils.isMeaningfulString(serviceId)) {
			llReplaceView.setVisibility(View.GONE);
			LoadingDialog.show(mContext, getResources().getString(R.string.home_txt_loading));
			// For example, service id 12 and vid 34 give "&service_id=12&vid=34&os=android&size=1"
			// appended to the base URL.
			String url = String.format(homepageUrl + "&service_id=%s&vid=%s&os=%s&size=%s", serviceId, vid, "android", "1");
			CommonUtils.getRequest(mContext, new HomepageDataCallback(this), mQueue, url, null);
		} else {
			lvHome.refreshComplete();
			llReplaceView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes the loading dialog that reqHomepageData opens.
	 */
	final void dialodClosd(Context context) {
		LoadingDialog.dismiss(context);
	}

	/** 用户信息：记下用户与入住的小区，再按当前小区加载首页 */
	protected void parseHomeInfoData(String data) {
		try {
			// Expects user (uid, nickname, avatar), village (vid, service_id, is_open, title),
			// myVillages and villageType. A missing key throws into the catch, which only ends the
			// refresh; the user fields are committed first, so they stay saved even if the village
			// part fails.
			JSONObject jsonData = new JSONObject(data);
			JSONObject user = jsonData.getJSONObject("user");
			Editor editor = loginPrefs.edit();
			editor.putString("user_id", user.getString("uid"));
			editor.putString("nickname", user.getString("nickname"));
			editor.putString("avatar", user.getString("avatar"));
			editor.commit();
			JSONObject joined = jsonData.getJSONObject("village");
			joinVidTemp = joined.getString("vid").trim();
			// A user with no community (an empty vid or "0") is sent to BindInfoActivity with
			// request code 0, and onActivityResult reloads on RESULT_OK.
			if (!CommonUtils.isMeaningfulString(joinVidTemp) || joinVidTemp.equals("0")) {
				lvHome.refreshComplete();
				Intent intent = new Intent(mContext, BindInfoActivity.class);
				intent.putExtra("fromPage", "HomePageActivity");
				startActivityForResult(intent, 0);
				return;
			}
			serviceIdTemp = joined.getString("service_id");
			isOpenTemp = joined.getString("is_open");
			String title = joined.getString("title");
			tvTopTitle.setText(title);
			String joinList = jsonData.getJSONArray("myVillages").toString();
			String typeList = jsonData.getJSONArray("villageType").toString();
			// The editor is reused after its first commit; the second commit adds the community
			// fields to the same preferences file as the user fields.
			editor.putString("service_id", serviceIdTemp);
			editor.putString("is_open", isOpenTemp);
			editor.putString("space_vid", joinVidTemp);
			editor.putString("space_title", title);
			editor.putString("join_list", joinList);
			editor.putString("join_type_list", typeList);
			editor.commit();
			// Runs after joinVidTemp has been set, because it marks the current community by
			// comparing against it.
			makeVillageInfo(joinList, typeList);
			reqHomepageData(serviceIdTemp, joinVidTemp);
		} catch (Exception e) {
			e.printStackTrace();
			lvHome.refreshComplete();
		}
	}

	private void makeVillageInfo(String joinList, String typeList) throws Exception {
		tempData.clear();
		JSONArray joinArray = new JSONArray(joinList);
		JSONArray typeArray = new JSONArray(typeList);
		for (int i = 0; i < joinArray.length(); i++) {
			JSONObject village = joinArray.getJSONObject(i);
			HashMap map = new HashMap();
			String vid = village.getString("vid").trim();
			map.put("vid", vid);
			map.put("name", village.getString("title"));
			// stype is an index into villageType; optString gives an empty string when that index
			// is out of range.
			map.put("stype", typeArray.optString(village.getInt("stype")));
			// sel is "1" only for the current community, and flag always starts as "0".
			map.put("sel", vid.equals(joinVidTemp) ? "1" : "0");
			map.put("flag", "0");
			tempData.add(map);
		}
		// The adapter exists only after the popup has been opened once.
		if (popAdapter != null) {
			popAdapter.notifyDataSetChanged();
		}
	}

	/** 首页数据：notice 为公告，tea、dish 为两个标签页的商品 */
	protected void parseHomepageData(String data) {
		try {
			JSONObject jsonData = new JSONObject(data);
			// notice is required: if it is missing, the exception also skips the goods, but the
			// list is still bound again and the pages redrawn below.
			JSONArray notice = jsonData.getJSONArray("notice");
			for (int i = 0; i < notice.length(); i++) {
				JSONObject item = notice.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", CommonUtils.getStringOrEmpty(item, "title"));
				map.put("image", CommonUtils.getStringOrEmpty(item, "image"));
				map.put("mode", CommonUtils.getStringOrEmpty(item, "mode"));
				map.put("para", CommonUtils.getStringOrEmpty(item, "para"));
				mData.add(map);
			}
			// A null array adds nothing, because the loop in parseGoods checks goods before
			// reading it.
			parseGoods(CommonUtils.getJsonArrayOrNull(jsonData, "tea"), mOneData);
			parseGoods(CommonUtils.getJsonArrayOrNull(jsonData, "dish"), mTwoData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new adapter is set rather than notifying the old one.
		lvHome.setAdapter(new SimpleAdapter(mContext, mData, R.layout.homepage_item_view2,
				new String[] { "title" }, new int[] { R.id.title }));
		showGoods();
	}

	private void parseGoods(JSONArray goods, ArrayList<HashMap<String, String>> list) {
		for (int i = 0; goods != null && i < goods.length(); i++) {
			JSONObject item = goods.optJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			// Rows use HomeAdapter's "three*" keys with type "2"; putCartFields then adds further
			// fields from the item and the cart database.
			map.put("type", "2");
			map.put("threeImage", CommonUtils.getStringOrEmpty(item, "goods_pic"));
			map.put("threeName", CommonUtils.getStringOrEmpty(item, "goods_name"));
			map.put("threeSize", CommonUtils.getStringOrEmpty(item, "goods_spec"));
			map.put("threeDesc", CommonUtils.getStringOrEmpty(item, "goods_desc"));
			map.put("threeNewPrice", CommonUtils.getStringOrEmpty(item, "price"));
			map.put("threeOldPrice", CommonUtils.getStringOrEmpty(item, "original_price"));
			map.put("threeSales", CommonUtils.getStringOrEmpty(item, "sale_counts"));
			CommonUtils.putCartFields(map, item, mgr);
			list.add(map);
		}
	}

	/** 两个标签页按当前数据重画商品行 */
	private void showGoods() {
		fillPage(teaPage, mOneData);
		fillPage(dishPage, mTwoData);
	}

	private void fillPage(LinearLayout page, ArrayList list) {
		// Pages are rebuilt from scratch: old rows are removed, then each row comes from
		// HomeAdapter.getView with no recycled view, so every row is inflated at once.
		page.removeAllViews();
		HomeAdapter adapter = new HomeAdapter(mContext, list, 0, 0, 0, 0, null, this);
		for (int i = 0; i < list.size(); i++) {
			page.addView(adapter.getView(i, null, page));
		}
	}

	/** 商品行的“加入购物车”：图标飞向标题栏，飞到后数量加一 */
	@Override
	public void onItemClickForHome(View view, View parent, int position, int viewId, View nameView, View numView) {
		// Guests are sent to login instead of adding.
		if (!MyApp.getInstance().isLoggedIn()) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return;
		}
		// parent tells which page the row came from; anything other than the tea page counts as a
		// dish.
		HashMap map = (parent == teaPage ? mOneData : mTwoData).get(position);
		int goodsNum = CommonUtils.getMapInt(map, "sql_goodsNum");
		// Stock check: with 3 already in the cart and 3 in stock, 3 + 1 > 3 blocks the add.
		if (goodsNum + 1 > CommonUtils.getMapInt(map, "sql_storageCounts")) {
			Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
			return;
		}
		// The window coordinates of the tapped view and of the title are the start and end of the
		// flying icon, which is added to the decor view so it can pass over both the list and the
		// title bar.
		int[] from = new int[2];
		view.getLocationInWindow(from);
		int[] to = new int[2];
		llTopCenter.getLocationInWindow(to);
		ImageView buyImg = new ImageView(mContext);
		buyImg.setImageResource(R.drawable.home_car_icon);
		int size = CommonUtils.dpToPx(mContext, 24);
		((ViewGroup) getWindow().getDecorView()).addView(buyImg, new FrameLayout.LayoutParams(size, size));
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(buyImg, "x", from[0], to[0]),
				ObjectAnimator.ofFloat(buyImg, "y", from[1], to[1]));
		set.setDuration(500L);
		// goodsNum is the count before this add; the listener receives it together with the row
		// map and the icon.
		set.addListener(new AddToCartAnimatorListener(this, buyImg, map, goodsNum));
		set.start();
	}

	/** 存进购物车（后台线程），存好后 myHandler 收到消息 1 */
	final void addGoodsToCart(HashMap map, String goodsNum) {
		// The database write runs off the main thread, and CartSavedHandler does the UI work
		// afterwards.
		new Thread(new CartSaveRunnable(this, map, goodsNum)).start();
	}

	class CartSavedHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// On message 1 both pages are redrawn from the row maps and a "car" broadcast is sent.
			if (msg.what == 1) {
				showGoods();
				sendBroadcast(new Intent("car"));
			}
		}
	}

	/** 标题（小区名）点击：未登录去选小区，已登录弹出入住的小区 */
	@Override
	public void onClick(View v) {
		// Guests pick a community through BindInfoActivity; only logged-in users get the popup.
		if (!MyApp.getInstance().isLoggedIn()) {
			Intent intent = new Intent(mContext, BindInfoActivity.class);
			intent.putExtra("fromPage", "HomePageActivity");
			startActivityForResult(intent, 0);
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.pop_homepage, null, false);
		// The popup is focusable, as wide as the title area and shown just below it; a new one is
		// built on each tap.
		popupWindow = new PopupWindow(view, llTopCenter.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(llTopCenter, 0, 0);
		view.setOnTouchListener(new PopupTouchDismissListener(this));
		ListView lvSpace = (ListView) view.findViewById(R.id.lv_space);
		// The header takes list position 0, so in item clicks position 1 is the first entry of
		// tempData.
		lvSpace.addHeaderView(getLayoutInflater().inflate(R.layout.pop_header_view, null, false));
		View footerView = getLayoutInflater().inflate(R.layout.pop_footer_view, null, false);
		footerView.findViewById(R.id.tv_change_village).setOnClickListener(new TeaBindClickListener(this));
		lvSpace.addFooterView(footerView);
		popAdapter = new SpaceAdapter(mContext, tempData, this);
		lvSpace.setAdapter(popAdapter);
		lvSpace.setOnItemClickListener(new TeaPopupItemClickListener(this));
	}

	/** 弹框里小区的删除：解绑该小区（当前小区不能删） */
	@Override
	public void onItemClick(View view, View parent, int position, int id) {
		// Only the delete button inside a row acts; other taps on the row are ignored here.
		if (id != R.id.ll_delete) {
			return;
		}
		String deleteVid = (String) ((HashMap) tempData.get(position)).get("vid");
		// The current community cannot be unbound.
		if (joinVidTemp.equals(deleteVid)) {
			Toast.makeText(mContext, "当前入住小区不能删除！", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The request lists every remaining community under its original index: removing position
		// 1 of 3 sends village[0] and village[2].
		for (int i = 0; i < tempData.size(); i++) {
			if (i != position) {
				params.put("village[" + i + "]", (String) ((HashMap) tempData.get(i)).get("vid"));
			}
		}
		CommonUtils.postRequest(mContext, new SaveBindCallback(this, position), mQueue, saveBindUrl, params, null);
	}

	final void parseSaveBind(int position) {
		// Removes the entry at the position that was captured when the request was sent.
		tempData.remove(position);
		if (popAdapter != null) {
			popAdapter.notifyDataSetChanged();
		}
		Toast.makeText(mContext, "删除绑定小区成功！", Toast.LENGTH_SHORT).show();
	}

	/** 切换到入住的第 pos 个小区 */
	protected void changeHomeTash(int pos) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vid", (String) ((HashMap) tempData.get(pos)).get("vid"));
		CommonUtils.postRequest(mContext, new ChangeHomeSuccessCallback(this), mQueue, changeHomeUrl, params, null);
	}

	/** 入住 vid：已入住的小区照旧，vid 放最后成为当前小区 */
	protected void saveBindTash(String vid) {
		HashMap<String, String> params = new HashMap<String, String>();
		int index = 0;
		// Existing communities keep their order and vid goes last; a vid that is already joined is
		// moved to the end rather than repeated: with A, B, C joined and vid B, this sends
		// village[0]=A, village[1]=C, village[2]=B.
		for (int i = 0; i < tempData.size(); i++) {
			String joined = (String) ((HashMap) tempData.get(i)).get("vid");
			if (!joined.equals(vid)) {
				params.put("village[" + index++ + "]", joined);
			}
		}
		params.put("village[" + index + "]", vid);
		CommonUtils.postRequest(mContext, new ChangeHomeReloadCallback(this), mQueue, saveBindUrl, params, null);
	}

	final void parseChangHome() {
		setContentData();
	}

	@Override
	public void onRefresh() {
		setContentData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both BindInfoActivity launches use request code 0; only an OK result reloads.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setContentData();
		}
	}

	/** 两个标签页：茶点、菜品 */
	class GoodsPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Page 0 is teaPage and page 1 is dishPage, the same two views every time.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = position == 0 ? teaPage : dishPage;
			// The pages are long-lived views, so destroyItem must remove them before they are
			// added again, since addView throws for a view that already has a parent.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "updatehome" broadcast reloads the whole screen.
			setContentData();
		}
	}

	/** 定位到的小区与当前不同：询问是否切换 */
	class LocBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects the loc_vid, loc_addr, isOpenLoc and serviceIdLoc extras; loc_vid is trimmed
			// below, so it must be present.
			String locVid = intent.getStringExtra("loc_vid");
			String locAddr = intent.getStringExtra("loc_addr");
			// The dialog is shown before its window's content is replaced with the common layout,
			// which fills the dialog in place of the default content.
			AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
			// The back key cancels the dialog, but taps outside it do not.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.common_diglog);
			((TextView) window.findViewById(R.id.common_dialog_tips)).setText("您当前位置发生改变,是否切换到(" + locAddr + ")");
			window.findViewById(R.id.common_btn_confirm).setOnClickListener(new JoinSpaceConfirmClickListener(
					TeaAndDishActivity.this, dialog, locVid.trim(), locAddr,
					intent.getStringExtra("isOpenLoc"), intent.getStringExtra("serviceIdLoc")));
			window.findViewById(R.id.common_btn_cancel).setOnClickListener(new DialogDismissClickListener(TeaAndDishActivity.this, dialog));
		}
	}
}
