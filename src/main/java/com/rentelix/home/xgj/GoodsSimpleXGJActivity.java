/*
 * Fetches a shop's goods from the goods_all_data endpoint, using tid and shopId from the intent,
 * turns the JSON into rows for GoodsAdapter, and shows a cart summary bar at the bottom.
 * parseGoods builds rows and classifyList together, so each category records the row that holds
 * its title; selectClassify scrolls the list to that row. loadCart reads the cart on a background
 * thread, and message 1 to CartHandler then refreshes the bar on the main thread. A result from
 * the detail screen patches one goods' count in place. When needRefresh is set, onResume reloads
 * both the goods and the cart.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.GoodsAdapter;
import com.rentelix.home.adapter.GoodsItem;
import com.rentelix.home.adapter.MapItemClickListener;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品图片列表界面（店铺的 view 为 "image"）：按分类分段，每行左右两件商品；右上角弹出分类列表，点分类跳到该段；
 * 点商品进入商品详情，底部显示购物车的件数与金额。
 */
public class GoodsSimpleXGJActivity extends BaseActivity implements MapItemClickListener {

	Context context;
	private RequestQueue requestQueue;
	private ListView listView;
	private GoodsAdapter adapter;
	/** 列表行：分类标题行与商品行（adapter.GoodsItem） */
	private ArrayList rows = new ArrayList();
	/** 分类（"name" 分类名，"row" 该分类标题所在的行），供分类弹窗显示 */
	ArrayList classifyList = new ArrayList();
	PopupWindow classifyPopup;
	int screenWidth;
	/**
	 * Index into classifyList; parseGoods puts it back to 0 when a reload yields fewer categories.
	 */
	int selectedIndex = 0;
	/**
	 * One-shot flag: onResume clears it before reloading, so each setting triggers a single
	 * refresh.
	 */
	boolean needRefresh = false;
	/**
	 * Cart database; parseGoodsItem reads each goods' cart count from it, and onDestroy closes it.
	 */
	CartDatabase dataHelper;
	/** 购物车中的商品（db.GoodsItem） */
	List goodsList = null;
	/**
	 * Created in onCreate on the main thread, so updateBottomBar always runs there.
	 */
	CartHandler handler;

	private TextView titleView;
	private LinearLayout emptyView;
	private LinearLayout bottomView;
	private Button goodsCountButton;
	private TextView totalPriceView;
	private String tid;
	private String shopId;
	private String shopName;
	/**
	 * Read once in onCreate from preferences "51jhome", default empty; it replaces limit_counts
	 * for goods with is_limited 1.
	 */
	private String limitFeeSum = "";

	/**
	 * 在主线程创建，消息 1：购物车已读出，刷新底部的件数与金额。
	 */
	class CartHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				updateBottomBar();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_simple_view);
		context = this;
		screenWidth = ScreenUtils.getInstance().getScreenWidth();
		requestQueue = Volley.newRequestQueue(context);
		dataHelper = new CartDatabase(this);
		handler = new CartHandler();
		limitFeeSum = getSharedPreferences("51jhome", Context.MODE_PRIVATE).getString("limit_fee_sum", "");

		initViews();

		Bundle extras = getIntent().getExtras();
		// Without extras nothing is requested and a toast is shown, but the cart is still loaded
		// for the bottom bar.
		if (extras != null) {
			tid = extras.getString("tid");
			shopId = extras.getString("shopId");
			shopName = extras.getString("shopName");
			titleView.setText(shopName);
			requestGoods();
		} else {
			Toast.makeText(context, "请求参数不正确", Toast.LENGTH_SHORT).show();
		}
		loadCart();
	}

	private void initViews() {
		ImageView backIcon = (ImageView) findViewById(R.id.top_left_icon);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new GoodsSimpleXGJBackClickListener(this));
		titleView = (TextView) findViewById(R.id.top_title);
		LinearLayout classifyLayout = (LinearLayout) findViewById(R.id.top_right_ll);
		classifyLayout.setOnClickListener(new GoodsSimpleXGJClassifyClickListener(this, classifyLayout));

		emptyView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView emptyImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView emptyText = (TextView) findViewById(R.id.tv_replace_txt);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.home_no_goods);
		emptyImage.setImageResource(R.drawable.no_data_icon);

		listView = (ListView) findViewById(R.id.lv_goods);
		adapter = new GoodsAdapter(this, context, rows);
		listView.setAdapter(adapter);

		bottomView = (LinearLayout) findViewById(R.id.ll_bottom_view);
		bottomView.setOnClickListener(new GoodsSimpleXGJCartClickListener(this));
		goodsCountButton = (Button) findViewById(R.id.bottom_goods_num);
		totalPriceView = (TextView) findViewById(R.id.bottom_total_price);
		Button submitButton = (Button) findViewById(R.id.bottom_submit);
		submitButton.setOnClickListener(new GoodsSimpleXGJCheckoutClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从购物车回来时重新取商品（数量角标）和购物车合计
		if (needRefresh) {
			needRefresh = false;
			// Goods are reloaded only if at least one of tid or shopId came in the intent; the
			// cart is reloaded either way.
			if (tid != null || shopId != null) {
				requestGoods();
			}
			loadCart();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue created in onCreate, then closes the cart database.
		requestQueue.stop();
		dataHelper.close();
	}

	private void loadCart() {
		new Thread(new GoodsSimpleXGJLoadRunnable(this)).start();
	}

	private void requestGoods() {
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		String url = String.format("https://api.example/index.php?g=api&c=steward&m=goods_all_data&tid=%s&shop_id=%s",
				tid, shopId);
		CommonUtils.getRequest(context, new GoodsSimpleXGJVolleyCallback(this), requestQueue, url, null);
	}

	/**
	 * 解析全部分类的商品：每个分类一个标题行，其商品两两一行；同时记下分类及其标题行的位置。
	 */
	void parseGoods(String content) {
		// Both lists are cleared first, so a reload replaces the rows instead of appending to
		// them.
		rows.clear();
		classifyList.clear();
		try {
			JSONObject obj = new JSONObject(content);
			JSONObject shop = CommonUtils.getJsonObjectOrNull(obj, "shop");
			// The server's shop_name replaces the intent's name and title only when it is
			// meaningful.
			if (shop != null && CommonUtils.isMeaningfulString(CommonUtils.getStringOrEmpty(shop, "shop_name"))) {
				shopName = CommonUtils.getStringOrEmpty(shop, "shop_name");
				titleView.setText(shopName);
			}
			// getJSONArray throws if "cate" is missing; the catch then leaves the lists as built
			// so far, and the empty view shows if nothing was added.
			JSONArray cates = obj.getJSONArray("cate");
			for (int i = 0; i < cates.length(); i++) {
				JSONObject cate = cates.optJSONObject(i);
				JSONArray items = CommonUtils.getJsonArrayOrNull(cate, "item");
				// A category with no items gets neither a title row nor a classify entry.
				if (items == null || items.length() == 0) {
					continue;
				}
				String name = CommonUtils.getStringOrEmpty(cate, "name");
				HashMap classify = new HashMap();
				classify.put("name", name);
				// This is the index the title row is about to take, stored as text. For example, a
				// first category with 3 goods gets "0", with its title at row 0 and goods rows at
				// 1 and 2, so the next category gets "3".
				classify.put("row", rows.size() + "");
				classifyList.add(classify);

				GoodsItem title = new GoodsItem();
				title.setType(1);
				title.setTitle(name);
				rows.add(title);

				GoodsItem row = null;
				for (int j = 0; j < items.length(); j++) {
					HashMap goods = parseGoodsItem(items.optJSONObject(j));
					// The first goods of each pair opens a new type-2 row and the second fills its
					// right slot; a category with an odd count ends with a null sub goods.
					if (row == null) {
						row = new GoodsItem();
						row.setType(2);
						row.setMainGoods(goods);
						row.setSubGoods(null);
						rows.add(row);
					} else {
						row.setSubGoods(goods);
						row = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (selectedIndex >= classifyList.size()) {
			selectedIndex = 0;
		}
		// The empty view shows when no category had items, including after a parse error.
		emptyView.setVisibility(rows.size() > 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 一件商品：显示用的键与存入购物车的键（见 CartDatabase）。
	 */
	private HashMap parseGoodsItem(JSONObject obj) {
		HashMap map = new HashMap();
		String goodsId = CommonUtils.getStringOrEmpty(obj, "gid");
		String isLimited = CommonUtils.getStringOrEmpty(obj, "is_limited");
		String limitCounts = CommonUtils.getStringOrEmpty(obj, "limit_counts");
		// 参与限购的商品按设置 limit_fee_sum 限购
		if (isLimited.trim().equals("1")) {
			limitCounts = limitFeeSum;
		}
		String oldPrice = CommonUtils.getStringOrEmpty(obj, "original_price");
		try {
			// A zero, negative or unparsable original price is blanked, so "0" and "abc" both
			// become "".
			if (Double.parseDouble(oldPrice.trim()) <= 0) {
				oldPrice = "";
			}
		} catch (Exception e) {
			oldPrice = "";
		}
		JSONArray tips = CommonUtils.getJsonArrayOrNull(obj, "goods_tips");
		map.put("goodsId", goodsId);
		map.put("goodsName", CommonUtils.getStringOrEmpty(obj, "goods_name"));
		map.put("goodsSpec", CommonUtils.getStringOrEmpty(obj, "goods_spec"));
		map.put("goodsPrice", CommonUtils.getStringOrEmpty(obj, "price"));
		map.put("oldPrice", oldPrice);
		map.put("goodsPic", CommonUtils.getStringOrEmpty(obj, "goods_pic"));
		map.put("goodsTips", tips == null ? "" : tips.toString());
		// The count of this goods id already in the cart.
		map.put("goodsNum", dataHelper.getGoodsCount(goodsId) + "");
		map.put("limitCounts", limitCounts);
		map.put("storageCounts", CommonUtils.getStringOrEmpty(obj, "storage_counts"));
		map.put("shopId", shopId);
		map.put("shopName", shopName);
		map.put("classifyId", CommonUtils.getStringOrEmpty(obj, "cate_id"));
		map.put("isDelay", CommonUtils.getStringOrEmpty(obj, "is_delay"));
		map.put("sql_isLimited", isLimited);
		map.put("sql_limitCounts", limitCounts);
		map.put("isRealtime", CommonUtils.getStringOrEmpty(obj, "is_realtime"));
		return map;
	}

	/**
	 * 选中一个分类：列表滚到该分类的标题行。
	 */
	static void selectClassify(GoodsSimpleXGJActivity activity, int index) {
		// "row" holds the title-row index that parseGoods saved as text; index must be within
		// classifyList.
		int row = CommonUtils.getMapInt((HashMap) activity.classifyList.get(index), "row");
		activity.listView.setSelection(row);
	}

	/**
	 * 点商品：进入商品详情，返回时带回该商品在购物车中的数量。
	 */
	@Override
	public void onItemClick(View view, View mapView, HashMap map, int viewId, int position) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("id", (String) map.get("goodsId"));
		intent.putExtra("pos", position);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in onItemClick.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			String goodsId = data.getExtras().getString("goodsId");
			String goodsNum = data.getExtras().getString("goodsNum");
			if (goodsId != null && goodsNum != null) {
				// Every goods with that id, in either slot of every goods row, gets the new count;
				// title rows are skipped.
				for (int i = 0; i < rows.size(); i++) {
					GoodsItem row = (GoodsItem) rows.get(i);
					if (row.getType() == 1) {
						continue;
					}
					HashMap[] both = { row.getMainGoods(), row.getSubGoods() };
					for (HashMap goods : both) {
						if (goods != null && goodsId.equals(goods.get("goodsId"))) {
							goods.put("goodsNum", goodsNum.trim());
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			// The cart is reloaded after any OK result with extras, even if goodsId or goodsNum is
			// missing.
			loadCart();
		}
	}

	/**
	 * 底部栏：购物车中的总件数与总金额，空时隐藏。
	 */
	private void updateBottomBar() {
		int totalCount = 0;
		double totalPrice = 0;
		try {
			// If goodsList is still null, the exception is caught, the totals stay 0 and the bar
			// is hidden.
			for (int i = 0; i < goodsList.size(); i++) {
				com.rentelix.home.db.GoodsItem item = (com.rentelix.home.db.GoodsItem) goodsList.get(i);
				totalCount += item.goodsNum;
				try {
					// A price that fails to parse adds nothing, but its count still counts; for
					// example, 2 items at "3.5" add 7.0.
					totalPrice += Double.parseDouble(item.goodsPrice.trim()) * item.goodsNum;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (totalCount > 0) {
			bottomView.setVisibility(View.VISIBLE);
			goodsCountButton.setText(totalCount + "");
			// The total is shown with the pattern "0.0" after the ￥ sign.
			totalPriceView.setText("￥" + CommonUtils.formatDecimal(totalPrice, "0.0"));
		} else {
			bottomView.setVisibility(View.GONE);
		}
	}
}
