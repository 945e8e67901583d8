/*
 * Shows one shop's goods as a pull-to-refresh list and lets a logged-in user add items to the cart
 * one tap at a time. onCreate reads tid, shopId and shopName from the intent, builds the views,
 * requests the goods over Volley and starts a cart load on a worker thread. onGoodsLoaded turns
 * the JSON categories into one HashMap per goods item in goodsList, which backs the adapter. Each
 * map carries display keys plus sql_ keys for a cart row, including the count already in the cart.
 * Item taps must pass checkPurchaseLimit before the raised count is saved on a worker thread, and
 * GoodsMessageHandler applies cart totals and change notices on the main thread.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.HomeItemClickListener2;
import com.rentelix.home.adapter.HomeThreeAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该界面是商品简单列表二界面
 */
public class GoodsSimpleTwoXGJ extends BaseActivity implements HomeItemClickListener2, CustomListView.OnRefreshListener {
	
	private CustomListView listView;
	private HomeThreeAdapter adapter;
	private RequestQueue requestQueue;
	Context context;
	private LinearLayout emptyView;
	// 载入方式 0:下拉刷新;1:上拉获取更多
	private int loadMode = 0;
	private TextView titleView;
	/**
	 * Backing list of the adapter: one HashMap per goods item, appended by onGoodsLoaded and
	 * emptied by onRefresh; the row index passed to item clicks indexes into it.
	 */
	ArrayList goodsList;
	CartDatabase cartDb;
	/**
	 * Category id and shop id from the intent extras, sent as the tid and shop_id query
	 * parameters.
	 */
	private String tid;
	private String shopId;
	private SharedPreferences prefs;
	GoodsMessageHandler handler;
	private LinearLayout bottomBar;
	private Button goodsNumButton;
	private TextView totalPriceView;
	private Button submitButton;
	// 默认显示加载框
	private boolean showLoading = true;
	/**
	 * Cart rows read by updateCartTotal as GoodsItem objects; this class only sets it to null, and
	 * while it is null the bottom bar stays hidden.
	 */
	List cartItems = null;
	/**
	 * Message codes for GoodsMessageHandler: 1 recomputes the bottom-bar total, 2 handles a cart
	 * change.
	 */
	public final int MSG_UPDATE_TOTAL = 1;
	public final int MSG_CART_CHANGED = 2;
	public final int MODE_DEFAULT = 1;
	
	/**
	 * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
	 * looper and handleMessage may touch views even when messages are posted from worker threads.
	 */
	class GoodsMessageHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {

			int what = msg.what;

			switch (what) {
			case MSG_UPDATE_TOTAL: {
				updateCartTotal();
				break;
			}
			// Refreshes the list, broadcasts the "car" action, starts a fresh cart load, then
			// broadcasts "sqlnum"; both broadcasts go out without waiting for the reload thread to
			// finish.
			case MSG_CART_CHANGED: {
				// 刷新商品列表
				adapter.notifyDataSetChanged();
				// 发送广播购物车改变
				Intent broad = new Intent();
				broad.setAction("car");
				sendBroadcast(broad);
				loadCartData();
				
				// 发送广播通知数量改变
				Intent broadToHome = new Intent();
				broadToHome.setAction("sqlnum");
				sendBroadcast(broadToHome);
				break;
			}
			}
		}
	};


	
	private final String url = "https://api.example/index.php?g=api&c=steward&m=goods_all_data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_two_list_view);
		context = GoodsSimpleTwoXGJ.this;
		// Each activity instance gets its own request queue, which onDestroy stops again.
		requestQueue = Volley.newRequestQueue(context);
		cartDb=new CartDatabase(GoodsSimpleTwoXGJ.this);
		
		handler = new GoodsMessageHandler();
		prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);

		// Views are looked up before the extras are read, so titleView exists when the shop name
		// is set, and goodsList and adapter exist before onGoodsLoaded can append to them.
		initEmptyView();
		initTopBar();
		initListViews();

		Bundle data = getIntent().getExtras();

		if (data != null) {
			tid = data.getString("tid");
			shopId = data.getString("shopId");
			String shopName = data.getString("shopName");
			
			titleView.setText(shopName);
			requestGoods(loadMode);
		} else {
			Toast.makeText(context, "请求参数不正确", Toast.LENGTH_SHORT).show();
		}
		
		loadCartData();
	}
	
	private void loadCartData() {

	    // Each call starts a new thread, so cart reading never blocks the main thread.
	    new Thread(new LoadTwoRunnable(GoodsSimpleTwoXGJ.this)).start();
	}

	private void initListViews() {

		bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_view);
		bottomBar.setOnClickListener(new GoodsSimpleTwoCartClickListener(
				GoodsSimpleTwoXGJ.this));
		goodsNumButton = (Button) findViewById(R.id.bottom_goods_num);
		totalPriceView = (TextView) findViewById(R.id.bottom_total_price);
		submitButton = (Button) findViewById(R.id.bottom_submit);
		submitButton.setOnClickListener(new GoodsSimpleTwoCheckoutClickListener(
				GoodsSimpleTwoXGJ.this));

		listView = (CustomListView) findViewById(R.id.lv_goods);
		listView.setOnItemClickListener(new GoodsSimpleTwoItemClickListener(
				GoodsSimpleTwoXGJ.this));

		// goodsList is created once here and handed to the adapter; later code changes it in place
		// and calls notifyDataSetChanged instead of replacing it.
		goodsList = new ArrayList();
		adapter = new HomeThreeAdapter(context, goodsList, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}

	private void initTopBar() {

		ImageView backBtn = (ImageView) findViewById(R.id.top_left_icon);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new GoodsSimpleTwoBackClickListener(GoodsSimpleTwoXGJ.this));
		titleView = (TextView) findViewById(R.id.top_title);
	}

	/**
	 * 初始化商品为空界面
	 */
	private void initEmptyView() {

		emptyView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView emptyImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView emptyTxt = (TextView) findViewById(R.id.tv_replace_txt);
		emptyTxt.setVisibility(View.VISIBLE);

		emptyTxt.setText(R.string.home_no_goods);
		emptyImage.setImageResource(R.drawable.no_data_icon);
	}

	/**
	 * 请求商品列表
	 * 
	 * @param mode
	 *            载入方式
	 */
	private void requestGoods(final int mode) {

		// The loading dialog appears only while showLoading is still true, that is, before the
		// first pull-down refresh turns it off.
		if (showLoading) {
			LoadingDialog.show(context, getResources().getString(
					R.string.home_txt_loading));
		}

		// String.format writes a null tid or shopId as the text null in the query.
		String zeusUrl = String.format(
				"https://api.example/index.php?g=api&c=steward"
						+ "&m=goods_all_data&tid=%s&shop_id=%s", tid, shopId);
		// The load mode travels with the callback object, so the matching list state can be closed
		// when this request answers.
		CommonUtils.getRequest(context, new GoodsSimpleTwoVolleyCallback(GoodsSimpleTwoXGJ.this,mode),
				requestQueue, zeusUrl, null);
	}

	/**
	 * 获取列表成功
	 * 
	 * @param content
	 *            返回数据
	 * @param mode
	 *            载入方式
	 */
	protected void onGoodsLoaded(String content, int mode) {

		try {
			// A missing shop object or shop_name throws to the outer catch, which skips the
			// empty-view update but still notifies the adapter; finishRefresh runs either way.
			JSONObject objRet = new JSONObject(content);
			String shopName = objRet.getJSONObject("shop").getString(
					"shop_name");
			titleView.setText(shopName);
			
			JSONArray cateArray = null;

			// A missing cate array is tolerated: cateArray stays null and the empty view below is
			// shown if goodsList holds nothing.
			try {
				cateArray = objRet.getJSONArray("cate");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (cateArray != null) {

				emptyView.setVisibility(View.GONE);

				for (int i = 0; i < cateArray.length(); i++) {

					JSONObject cateObj = cateArray.optJSONObject(i);
					// A category without "item" throws into the outer catch. That ends the
					// remaining categories, though goods added so far stay in goodsList and the
					// outer catch still notifies the adapter.
					JSONArray goodsArr = cateObj.getJSONArray("item");

					for (int j = 0; j < goodsArr.length(); j++) {

						HashMap map = new HashMap();
						JSONObject goodsObj = goodsArr.optJSONObject(j);

						// Each goods item has its own try, so one bad item is skipped with a stack
						// trace and the rest of its category still loads.
						try {
							String goodsDesc = CommonUtils.getStringOrEmpty(
									goodsObj, "goods_desc");
							String goodsSubTitle = CommonUtils
									.getStringOrEmpty(goodsObj,
											"goods_subtitle");
							String goodsSpec = CommonUtils.getStringOrEmpty(
									goodsObj, "goods_spec");
							String goodsName = CommonUtils.getStringOrEmpty(
									goodsObj, "goods_name");
							String goodsPrice = CommonUtils.getStringOrEmpty(
									goodsObj, "price");
							String origalPrice = CommonUtils.getStringOrEmpty(
									goodsObj, "original_price");
							String saleCounts = CommonUtils.getStringOrEmpty(
									goodsObj, "sale_counts");
							String goodsPic = CommonUtils.getStringOrEmpty(
									goodsObj, "goods_pic");
							String label = CommonUtils.getStringOrEmpty(
									goodsObj, "label");
							String bigPic = CommonUtils.getStringOrEmpty(
									goodsObj, "big_pic");
							String bigPicScale = CommonUtils.getStringOrEmpty(
									goodsObj, "big_pic_scale");

							// 列表显示数据
							map.put("type", "2");
							map.put("threeImage", bigPic);
							map.put("bigPicScale", bigPicScale);
							map.put("threeDesc", goodsSubTitle);
							map.put("threeSize", goodsSpec);
							map.put("threeName", goodsName);
							map.put("threeNewPrice", goodsPrice);
							map.put("threeOldPrice", origalPrice);
							map.put("threeSales", "已售" + saleCounts + "份");
							map.put("threeTips", label);

							// The sql_ keys hold what a cart row needs; shop id comes from the
							// intent and shop name from the response, not from the item.
							String sqlGoodsId = CommonUtils.getStringOrEmpty(
									goodsObj, "gid");
							String sqlGoodsName = goodsName;
							String sqlGoodsPrice = goodsPrice;
							String sqlShopId = shopId;
							String sqlShopName = shopName;
							String sqlGoodsPic = goodsPic;
							String sqlGoodsSpec = goodsSpec;
							String sqlClassifyId = CommonUtils.getStringOrEmpty(
									goodsObj, "cate_id");
							String sqlIsDelay = CommonUtils.getStringOrEmpty(
									goodsObj, "is_delay");
							String sqlIsLimited = CommonUtils.getStringOrEmpty(
									goodsObj, "is_limited");
							String sqlLimitCounts = CommonUtils.getStringOrEmpty(
									goodsObj, "limit_counts");
							String sqlStorageCounts = CommonUtils.getStringOrEmpty(
									goodsObj, "storage_counts");
							String sqlIsRealTime = CommonUtils.getStringOrEmpty(
									goodsObj, "is_realtime");

							map.put("sql_goodsId", sqlGoodsId);
							map.put("sql_goodsName", sqlGoodsName);
							map.put("sql_goodsPrice", sqlGoodsPrice);
							map.put("sql_shopId", sqlShopId);
							map.put("sql_shopName", sqlShopName);
							map.put("sql_goodsPic", sqlGoodsPic);
							map.put("sql_goodsSpec", sqlGoodsSpec);
							map.put("sql_classifyId", sqlClassifyId);
							map.put("sql_isDelay", sqlIsDelay);
							map.put("sql_isLimited", sqlIsLimited);
							map.put("sql_limitCounts", sqlLimitCounts);
							map.put("sql_storageCounts", sqlStorageCounts);
							map.put("sql_isRealtime", sqlIsRealTime);
							int numInCart = 0;
							
							try {
								numInCart = cartDb.getGoodsCount(sqlGoodsId);
							} catch (Exception ex) {
								// 查询失败时按 0 件处理
							}
							
							// The count is stored as a string such as "2", which
							// onItemClickForHome parses back.
							map.put("sql_goodsNum", numInCart + "");
							goodsList.add(map);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}

			// The check uses goodsList rather than cateArray, so an empty cate array or categories
			// with no items still show the empty view.
			if (goodsList.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}

		finishRefresh(mode);
	}

	final void finishRefresh(int mode) {

		// Mode 0 closes the pull-down header, mode 1 resets the load-more footer, and any other
		// mode leaves the list as it is.
		if (listView != null && mode == 0) {
			listView.finishRefresh();
		} else if (listView != null && mode == 1) {
			listView.resetLoadMoreState();
		}
	}

	@Override
	public void onItemClickForHome(View v, View goods_v, int p, int postion,
			View image_v, View tips_v) {

		// A logged-out tap only opens the login screen and leaves the cart untouched.
		if (!MyApp.getInstance().isLoggedIn()) {
			// 未登录,跳转登录页面
			startActivity(new Intent(context, LoginActivity.class));
		} else {
			

			// p is the row index into goodsList; the other view and position parameters are not
			// read here.
			HashMap map = (HashMap) goodsList.get(p);
			
			int intNum = 0;
			
			// A missing, unparsable or negative count is treated as 0, so the first tap asks for
			// 1.
			try {
				intNum = Integer.parseInt(((String) map.get("sql_goodsNum"))
						.trim());

				if (intNum < 0) {
					intNum = 0;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The check is made for the count after this tap: sql_goodsNum "2" asks for 3.
			boolean pass = checkPurchaseLimit((String) map.get("sql_isLimited"),
					(String) map.get("sql_limitCounts"),
					(String) map.get("sql_storageCounts"),intNum + 1);

			if (pass) {
				
				// The map is updated on the main thread before the save thread starts, so a quick
				// second tap builds on the new count even before the write finishes.
				map.put("sql_goodsNum", (intNum + 1) + "");
				saveCartItem(map, (intNum + 1) + "");
			}
		}
	}

	private void saveCartItem(HashMap map, String numString) {

	    new Thread(new GoodsSimpleTwoAddToCartRunnable(GoodsSimpleTwoXGJ.this,map,numString)).start();
	}

	/**
	 * 检测限购
	 * 
	 * @param isLimited
	 *            是否参与限购
	 * @param limitCountsString
	 *            限购数量
	 * @param stockString
	 *            库存数量
	 * @param goodsNum
	 *            要购买的数量
	 * @return 是否可以购买
	 */
	private boolean checkPurchaseLimit(String isLimited,
			String limitCountsString, String stockString, int goodsNum) {

		// Limited goods take their cap from the shared preference limit_fee_sum instead of the
		// item's limit_counts. A cap of 0 or below, including any unparsable value, means no cap,
		// and a stock value that fails to parse stays -1 and means no stock check. With cap 3 and
		// stock 10, asking for 4 fails with the limit toast; with cap 0 and stock 2, asking for 3
		// fails with the stock toast while 2 passes.
		boolean result = false;
		int limitCount = 0;
		int storage = -1;

		if (isLimited != null && isLimited.trim().equals("1")) {
			// 参与限购

			try {
				String limitStr = prefs.getString("limit_fee_sum", "0");
				limitCount = Integer.parseInt(limitStr.trim());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {

			try {
				limitCount = Integer.parseInt(limitCountsString);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		try {
			storage = Integer.parseInt(stockString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The limit is checked before the stock, so only one toast shows when both are exceeded.
		if (limitCount > 0 && goodsNum > limitCount) {
			// 超过限购
			Toast.makeText(context, "超过限购数量", Toast.LENGTH_SHORT).show();
		} else {
			if (storage != -1 && goodsNum > storage) {
				// 超过库存
				Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}

		return result;
	}

	@Override
	public void onRefresh() {

		// A pull-down refresh turns the loading dialog off for the rest of this activity's life,
		// and clears the list first because onGoodsLoaded only appends.
		showLoading = false;
		goodsList.clear();
		adapter.notifyDataSetChanged();
		requestGoods(loadMode);
	}

	/**
	 * 刷新购物车显示
	 */
	private void updateCartTotal() {

		// A null cartItems throws into the catch, and a total count of 0 hides the bar. An
		// unparsable price leaves only that item's price out of the total. For example, 2 × "3.50" and 1 ×
		// "1.00" give 3 items and "￥8.0".
		int totalCount = 0;
		double totalPrice = 0;

		try {
			for (int i = 0; i < cartItems.size(); i++) {
				GoodsItem item = (GoodsItem) cartItems.get(i);
				int goodsNum = item.goodsNum;
				String goodsPrice = item.goodsPrice
						.trim();
				totalCount += goodsNum;
				try {
					totalPrice += Double.parseDouble(goodsPrice) * goodsNum;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (totalCount > 0) {
			bottomBar.setVisibility(View.VISIBLE);
			goodsNumButton.setText(totalCount + "");
			String goodsPriceString = CommonUtils.formatDecimal(totalPrice,
					"0.0");
			// The escape is the fullwidth yen sign, prefixed to the formatted total.
			String yen = "\uffe5";
			totalPriceView.setText(yen + goodsPriceString);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
	}

	/** 操作的位置 */
	int selectedPosition = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK and data is handled; the returned goodsNum string
		// replaces the count in the row at selectedPosition before the cart is reloaded.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			Bundle b = data.getExtras();
			if (b != null) {
				String num = b.getString("goodsNum").trim();
				HashMap map = (HashMap) goodsList.get(selectedPosition);
				map.put("sql_goodsNum", num);
				adapter.notifyDataSetChanged();
				loadCartData();
			}
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		cartDb.close();
		// Stopping the queue ends Volley's dispatch threads so they do not outlive the activity.
		requestQueue.stop();
	}
}
