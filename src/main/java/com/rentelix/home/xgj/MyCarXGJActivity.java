/*
 * Shows the shopping cart: goods grouped by shop, per-shop subtotals and service fees, a grand
 * total, and the default delivery address. onCreate reads fee limits and self-run shop ids from
 * SharedPreferences, wires the views and starts a background goods load plus an address request.
 * CarHandler reacts to message 1 (first load) and 2 (reload) by rebuilding displayItems with
 * buildDisplayList, binding CartAdapter, and refreshing totals through updateTotalPrice. Quantity
 * changes from the adapter come back through onGoodsNumChanged, which broadcasts and starts a
 * reload. The goods list, feeCount and serviceFeeSum are shared state rebuilt on each pass.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.adapter.CartAdapter;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.AddMinusListener;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarXGJActivity extends BaseActivity implements AddMinusListener {

	private final String addressUrl = "https://server.example/index.php?g=api&c=address&m=get_default";
	List goods = null;
	private TextView addressNameView, addressPhoneView, addressDetailView;
	private LinearLayout addressListLayout;
	CartDatabase cartHelper;
	private com.android.volley.RequestQueue requestQueue;
	MyCarXGJActivity activity;
	CarHandler messageHandler;
	private TextView totalPriceView, replaceText, serviceFeeView;
	private ListView goodsListView;
	private Button submitButton;
	private LinearLayout replaceLayout, bottomLayout;
	LinearLayout addAddressLayout;
	private LinearLayout headerView, headerAddressListLayout;
	private TextView headerNameView, headerDetailView;
	TextView headerPhoneView;
	private SharedPreferences preferences;
	private ImageView replaceImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgj_car);
		activity = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
		preferences = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		// Integer.parseInt(null) throws, so if a preference is missing the catch leaves the later
		// fields unset: a missing higher fee also skips the total fee and the self-shop ids.
		try {
			higherServiceFee = Integer.parseInt(preferences.getString(
					"service_fee_higher", null));
			totalServiceFee = Integer.parseInt(preferences.getString(
					"service_fee_total", null));
			String selfShopString = preferences.getString("selfShop", null);
			shopIds = parseSelfShop(new JSONArray(selfShopString));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null && !extras.isEmpty()) {
			// When "showBack" is false the back arrow is hidden and the back key goes through
			// exitApp instead.
			showBackButton = extras.getBoolean("showBack", true);
		}
		messageHandler = new CarHandler();
		initTopBar();
		initViews();
		initHeaderViews();
		cartHelper = new CartDatabase(this);
		startGoodsLoading();
		loadDefaultAddress();
	}

	private long lastBackTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && showBackButton == false) {
			exitApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void exitApp() {
		// Two back presses within 2000 ms exit; the first press only shows a toast and records its
		// time. With lastBackTime starting at 0, the first press always takes the toast branch.
		if ((System.currentTimeMillis() - lastBackTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	private void initViews() {
		replaceLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		addressNameView = (TextView) findViewById(R.id.order_address_name);
		addressDetailView = (TextView) findViewById(R.id.order_address_detail);
		addressPhoneView = (TextView) findViewById(R.id.order_address_phone);
		addressListLayout = (LinearLayout) findViewById(R.id.car_ll_addrlist);
		replaceImage = (ImageView)findViewById(R.id.iv_replace_image);
		Button replaceButton = (Button) findViewById(R.id.btn_replace);
		replaceText = (TextView) findViewById(R.id.tv_replace_txt);
		replaceText.setText(R.string.empty_shopping);
		replaceImage.setImageResource(R.drawable.no_shopping_icon);
		replaceButton.setOnClickListener(new MyCarXGJCloseClickListener(this));
		addressListLayout.setVisibility(View.GONE);
		addressListLayout.setOnClickListener(new MyCarXGJAddressClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Both request codes end by reloading the default address.
			case REQUEST_CODE_ADDRESS:
				loadDefaultAddress();
				break;
			case REQUEST_CODE_CART:
				loadDefaultAddress();
			default:
				break;
			}
		}
	}

	private void initHeaderViews() {
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.xgj_car_headview, null);
		serviceFeeView = (TextView) findViewById(R.id.xgj_car_service_fee);
		goodsListView = (ListView) findViewById(R.id.lv_car_goods);
		// The inflated header scrolls with the list, while the address views found through the
		// activity belong to the fixed layout shown when the cart is empty.
		goodsListView.addHeaderView(headerView);
		headerNameView = (TextView) headerView
				.findViewById(R.id.order_address_name);
		headerDetailView = (TextView) headerView
				.findViewById(R.id.order_address_detail);
		headerPhoneView = (TextView) headerView
				.findViewById(R.id.order_address_phone);
		headerAddressListLayout = (LinearLayout) headerView
				.findViewById(R.id.car_ll_addrlist);
		addAddressLayout = (LinearLayout) findViewById(R.id.ll_top_add_address);
		Button addAddressButton = (Button) findViewById(R.id.btn_top_add_address);
		addAddressButton.setOnClickListener(new MyCarXGJAddAddressClickListener(this));
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_view);
		totalPriceView = (TextView) findViewById(R.id.bottom_total_price);
		submitButton = (Button) findViewById(R.id.bottom_submit);
		submitButton.setOnClickListener(new MyCarXGJCheckoutClickListener(this));
		headerAddressListLayout
				.setOnClickListener(new MyCarXGJSelectAddressClickListener(this));
	}

	/**
	 * Goods loading runs off the main thread; the UI is updated only from CarHandler.
	 */
	private void startGoodsLoading() {
		new Thread(new MyCarXGJLoadRunnable(this)).start();
	}

	private boolean showBackButton = true;

	/**
	 * 初始化顶部栏
	 */
	private void initTopBar() {
		ImageView leftIcon = (ImageView) findViewById(R.id.top_left_icon);
		if (showBackButton) {
			leftIcon.setVisibility(View.VISIBLE);
			leftIcon.setOnClickListener(new MyCarXGJBackClickListener(this));
		} else {
			leftIcon.setVisibility(View.GONE);
		}

		ImageView rightIcon = (ImageView) findViewById(R.id.top_right_icon);
		rightIcon.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.car);
	}

	private final int REQUEST_CODE_ADDRESS = 1;
	private final int REQUEST_CODE_CART = 2;

	private CartAdapter adapter = null;
	private int feeCount = 0;
	private ArrayList displayItems = new ArrayList();
	private int higherServiceFee = 0;
	private int totalServiceFee = 0;

	/**
	 * Builds one flat list for CartAdapter: per shop, a header row (type "0"), one row per item
	 * (type "1"), then a footer row (type "2"). Each row's "isPos" holds the shop index.
	 */
	public void buildDisplayList() {
		feeCount = 0;
		serviceFeeSum = 0;
		displayItems.clear();
		// This local array holds every shop id in the cart and hides the self-shop field of the
		// same name that isSelfShop reads.
		String[] shopIds = collectShopIds(goods);
		List shopGoods = groupGoodsByShop(shopIds, goods);
		for (int i = 0; i < shopGoods.size(); i++) {
			List sgs = (List) shopGoods.get(i);
			if (sgs != null && sgs.size() > 0) {
				HashMap headMap = buildShopHeader(i, sgs);
				displayItems.add(headMap);
				for (int j = 0; j < sgs.size(); j++) {
					GoodsItem goods = (GoodsItem) sgs.get(j);
					HashMap map = new HashMap();
					map.put("goodsNum", goods.goodsNum + "");
					map.put("goodsId", goods.goodsId);
					map.put("goodsName", goods.goodsName);
					map.put("goodsSpec", goods.goodsSpec);
					map.put("goodsPrice", goods.goodsPrice);
					map.put("goodsPic", goods.goodsPic);
					map.put("shopId", goods.shopId);
					map.put("shopName", goods.shopName);
					map.put("classifyId", goods.classifyId);
					map.put("storageCounts", goods.storageCounts + "");
					map.put("limitCounts", goods.limitCounts);
					map.put("sql_isLimited", goods.isLimited);
					map.put("sql_limitCounts", goods.limitCounts);
					map.put("isDelay", goods.isDelay);
					map.put("isrealtime", goods.isRealtime);
					map.put("type", "1");
					map.put("isPos", i + "");
					displayItems.add(map);
				}
				// Non-self shops share a fee cap: each pays higherServiceFee until the next one
				// would exceed totalServiceFee. With higher 5 and total 12, the shops pay 5, 5, 2
				// and then 0, so the sum is 12. Shop order comes from HashSet iteration, so which
				// shop gets the partial fee is not fixed.
				int serviceFee = 0;
				if (isSelfShop(((GoodsItem) sgs.get(0)).shopId)) {
					serviceFee = 0;
				} else {
					if ((feeCount + 1) * higherServiceFee <= totalServiceFee) {
						serviceFee = higherServiceFee;
						feeCount++;
					} else {
						if (feeCount * higherServiceFee >= totalServiceFee) {
							serviceFee = 0;
						} else {
							serviceFee = totalServiceFee - feeCount
									* higherServiceFee;
							feeCount++;
						}
					}
				}
				// serviceFeeSum is reset at the top of this method, so it always reflects only the
				// current goods list.
				serviceFeeSum += serviceFee;
				HashMap footMap = buildShopFooter(i, sgs, serviceFee);
				displayItems.add(footMap);
			}
		}
	}

	private HashMap buildShopHeader(int pos, List sgs) {
		HashMap map = new HashMap();
		String shopName = ((GoodsItem) sgs.get(0)).shopName;
		map.put("type", "0");
		map.put("isPos", pos + "");
		map.put("shopName", shopName);
		return map;
	}

	/**
	 * An unparsable price counts as 0 for that item, and the subtotal is formatted to one decimal
	 * place.
	 */
	private HashMap buildShopFooter(int pos, List sgs, int serviceFee) {
		HashMap map = new HashMap();
		double shopTotalPrice = 0;
		for (int i = 0; i < sgs.size(); i++) {
			GoodsItem g = (GoodsItem) sgs.get(i);
			String priceStr = g.goodsPrice;
			int count = g.goodsNum;
			double price = 0;
			try {
				price = Double.parseDouble(priceStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shopTotalPrice += price * count;
		}
		map.put("type", "2");
		map.put("isPos", pos + "");
		map.put("serviceFee", serviceFee + "");
		map.put("totalPrice", CommonUtils.formatDecimal(shopTotalPrice, "0.0"));
		return map;
	}

	private int serviceFeeSum = 0;// 所有店铺服务费之和

	/**
	 * This is a linear scan of the ids loaded from preferences; it returns false when they were
	 * never parsed.
	 */
	public boolean isSelfShop(String shopId) {
		boolean isSelfShop = false;
		if (shopIds != null) {
			for (int i = 0; i < shopIds.length; i++) {
				if (shopIds[i].equals(shopId)) {
					isSelfShop = true;
					break;
				}
			}
		}
		return isSelfShop;
	}

	private String[] shopIds;

	// 更新总价格
	private void updateTotalPrice() {
		// The grand total is recomputed from goods rather than from the footer rows; a null goods
		// list is caught by the outer catch and leaves the total at 0.
		double price = 0;
		int total = 0;
		try {
			for (int i = 0; i < goods.size(); i++) {
				GoodsItem g = (GoodsItem) goods.get(i);
				int count = g.goodsNum; // 商品数量
				String priceStr = g.goodsPrice.trim(); // 商品价格
				total += count;
				try {
					price += Double.parseDouble(priceStr) * count;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		serviceFeeView.setText("￥" + CommonUtils.formatDecimal(serviceFeeSum, "0.0"));
		// The check uses summed quantity, not item count: with no units the bottom bar hides and
		// the empty placeholder and its address block show.
		if (total > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			totalPriceView.setText("￥" + CommonUtils.formatDecimal(price, "0.0"));
		} else {
			bottomLayout.setVisibility(View.GONE);
			replaceLayout.setVisibility(View.VISIBLE);
			addressListLayout.setVisibility(View.VISIBLE);
		}
		// A "car" broadcast is sent on every refresh, including the empty case.
		Intent intent = new Intent();
		intent.setAction("car");
		this.sendBroadcast(intent);
	}

	private void loadDefaultAddress() {
		CommonUtils.getRequest(activity, new MyCarXGJVolleyCallback(this),
				requestQueue, addressUrl, null);
	}

	/**
	 * 展示地址
	 * 
	 * @param response
	 */
	void showAddress(String response, int status) {
		// Only status 1 with a non-empty name and phone shows the address; any other status, a
		// missing JSON key or a parse failure shows the add-address prompt instead.
		try {
			if (status == 1) {
				JSONObject json = new JSONObject(response);
				String id = json.getString("id"); // 地址id
				String name = json.getString("name"); // 姓名
				String phone = json.getString("tel"); // 电话
				String province = json.getString("province");
				String city = json.getString("city");
				String county = json.getString("county");
				String village = json.getString("village_name");
				String detail = json.getString("detail");
				if (CommonUtils.isMeaningfulString(name)
						&& CommonUtils.isMeaningfulString(phone)) {
					headerAddressListLayout.setVisibility(View.VISIBLE);
					// The fixed address block only appears together with the empty-cart
					// placeholder; otherwise the address is shown only in the list header.
					if (replaceLayout.getVisibility() == View.VISIBLE) {
						addressListLayout.setVisibility(View.VISIBLE);
					} else {
						addressListLayout.setVisibility(View.GONE);
					}
					addAddressLayout.setVisibility(View.GONE);
					addressNameView.setText(name);
					addressPhoneView.setText(phone);
					// The address parts are joined with no separator between them.
					addressDetailView.setText(province + city + county
							+ village + detail);
					headerNameView.setText(name);
					headerPhoneView.setText(phone);
					headerDetailView.setText(province + city + county + village
							+ detail);
				} else {
					addAddressLayout.setVisibility(View.VISIBLE);
					headerAddressListLayout.setVisibility(View.GONE);
					addressListLayout.setVisibility(View.GONE);
				}
			} else {
				addAddressLayout.setVisibility(View.VISIBLE);
				headerAddressListLayout.setVisibility(View.GONE);
				addressListLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			addAddressLayout.setVisibility(View.VISIBLE);
			headerAddressListLayout.setVisibility(View.GONE);
			addressListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 将goods分组显示，相同商店经营的商品放置在一起，方便适配器展示
	 * 
	 * @param shopids
	 * @param goods
	 * @return
	 */
	public List groupGoodsByShop(String[] shopids, List goods) {
		// The output keeps the index order of shopids, so index i is shop shopids[i]. The nested
		// loop costs shops times goods comparisons.
		List shopGoods = new ArrayList();
		for (int i = 0; i < shopids.length; i++) {
			List sgbysg = new ArrayList();
			for (int j = 0; j < goods.size(); j++) {
				GoodsItem g = (GoodsItem) goods.get(j);
				if (g.shopId.equals(shopids[i])) {
					sgbysg.add(g);
				}
			}
			shopGoods.add(sgbysg);
		}
		return shopGoods;
	}

	public String[] collectShopIds(List longGoods) {
		// The HashSet drops duplicate shop ids, but its iteration order is unspecified.
		Set shopids = new HashSet();
		for (GoodsItem goods : (List<GoodsItem>) longGoods) {
			shopids.add(goods.shopId);
		}
		String[] shopIds = new String[shopids.size()];
		Iterator it = shopids.iterator();
		for (int i = 0; it.hasNext(); i++) {
			shopIds[i] = (String) it.next();
		}
		return shopIds;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cartHelper.close();
		requestQueue.stop();
	}

	@Override
	public void onGoodsNumChanged(HashMap map, int position) {
		Intent intent = new Intent();
		intent.setAction("sqlnum");
		this.sendBroadcast(intent);
		reloadGoods();
	}

	private void reloadGoods() {
		new Thread(new MyCarXGJReloadRunnable(this)).start();
	}

	/**
	 * Created in onCreate on the main thread, so messages are handled there and may safely touch
	 * views.
	 */
	class CarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 首次加载商品
				// Message 1 binds a new adapter only when goods exist; an empty cart just shows
				// the placeholder.
				if (goods != null) {
					if (goods.size() == 0) {
						replaceLayout.setVisibility(View.VISIBLE);
					} else {
						replaceLayout.setVisibility(View.GONE);
						addressListLayout.setVisibility(View.GONE);
						buildDisplayList();
						updateTotalPrice(); // 更新总价格
						adapter = new CartAdapter(activity, displayItems,
								cartHelper, MyCarXGJActivity.this);
						goodsListView.setAdapter(adapter);
					}
				}
				break;
			case 2: // 重新加载商品
				if (goods != null) {
					buildDisplayList();
					// Covers a reload arriving before any first load has bound an adapter, for
					// example when the first load found an empty cart.
					if (adapter == null) {//代表还未初始化
						adapter = new CartAdapter(activity, displayItems,
								cartHelper, MyCarXGJActivity.this);
						goodsListView.setAdapter(adapter);
					} else {
						adapter.setItems(displayItems);
						adapter.notifyDataSetChanged();
					}
					updateTotalPrice(); // 更新总价格
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Writes the shopIds field directly as well as returning it. Non-string elements, such as
	 * numeric ids, are stored as their string form.
	 */
	public String[] parseSelfShop(JSONArray shops) {
		try {
			shopIds = new String[shops.length()];
			for (int i = 0; i < shops.length(); i++) {
				String selfShopId = shops.getString(i);
				shopIds[i] = selfShopId;
			}
			return shopIds;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On failure the field may still hold a partly filled array even though null is returned.
		return null;
	}
}
