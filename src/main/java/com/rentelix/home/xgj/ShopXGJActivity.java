/*
 * Shows the shops of one category. onCreate reads the category id and page title from the intent,
 * builds a Volley queue, sets up the top bar, empty view and list, and then requests page 1 of
 * shops. handleShopResponse turns the JSON reply into one map per shop in dataList and binds that
 * list through ShopListAdapter2. The empty view is shown on a code other than 1 or on a parse
 * error. Taps on a row's hot-goods boxes arrive in onItemClick, which opens that goods' detail
 * screen.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.ShopListAdapter2;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店列表界面
 */
public class ShopXGJActivity extends BaseActivity implements ItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TextView titleView;

	/**
	 * Set to this in onCreate and used for dialogs, requests, the adapter and intents.
	 */
	Context context;

	private ListView listView;
	private ShopListAdapter2 adapter;
	private PullToRefreshView refreshView;
	private LinearLayout emptyView;

	/**
	 * Created in onCreate and stopped in onDestroy.
	 */
	private com.android.volley.RequestQueue requestQueue;

	/**
	 * Holds one map per shop across all categories, in reply order. onItemClick indexes it with
	 * the adapter position.
	 */
	ArrayList dataList = new ArrayList();
	/**
	 * Base request URL; loadShops appends the page and category parameters.
	 */
	private String shopUrl = "https://api.shop.example/index.php?g=api&c=steward&m=shop";

	private String categoryId = "";
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgj_shop);

		context = this;

		Bundle bu = getIntent().getExtras();
		// The tid extra becomes the category id sent with the shop request.
		categoryId = bu.getString("tid");
		title = bu.getString("title");

		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);

		// Order matters here: the title must be read before initTopBar shows it, emptyView must be
		// looked up before a reply can reveal it, and listView must exist before an adapter is set
		// on it.
		initTopBar();
		showEmptyView();

		initListView();

		loadShops();
	}

	// 未取得数据时显示此页面
	private void showEmptyView() {
		// Only the placeholder's image and text are filled in here. Its visibility is left alone
		// and is set by handleShopResponse on failure.
		emptyView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView errorImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView errorText = (TextView) findViewById(R.id.tv_replace_txt);
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(R.string.home_no_shop);
		errorImage.setImageResource(R.drawable.no_data_icon);
	}

	// 初始化ListView和刷新控件
	private void initListView() {
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// Both pull gestures are switched off, matching the empty refresh callbacks; only page 1
		// is ever requested in this class.
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setEnablePullTorefresh(false);

		listView = (ListView) findViewById(R.id.lv_shop);
		// Whole-row taps go to this listener. Taps the adapter reports through this activity go to
		// onItemClick.
		listView.setOnItemClickListener(new ShopItemClickListener(this));
	}

	private void initTopBar() {
		// 返回按钮
		ImageView backButton = (ImageView) findViewById(R.id.top_left_icon);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ShopBackClickListener(this));

		ImageView cartIcon = (ImageView) findViewById(R.id.top_right_icon);
		cartIcon.setVisibility(View.GONE);

		// 页面标题
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(title);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers before the activity goes away.
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void loadShops() {
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		// For category id 7 this appends &p=1&tid=7.
		String fullUrl = String.format(shopUrl + "&p=%s&tid=%s", 1, categoryId);
		CommonUtils.getRequest(context, new ShopResponseListener(this), requestQueue, fullUrl, null);
	}

	/**
	 * Code 1 means res is a JSON array of categories, each with a cate object and an optional
	 * items array of shops. Any other code shows the empty view.
	 */
	protected void handleShopResponse(String res, int code) {
		try {
			if (code == 1) {
				JSONArray resultArray = new JSONArray(res);

				for (int i = 0, len = resultArray.length(); i < len; i++) {
					JSONObject jsonOb = (JSONObject) resultArray.optJSONObject(i);
					// A missing cate object throws, which aborts the whole parse and shows the
					// empty view. Shops added so far stay in dataList, but no adapter is set.
					JSONObject enterpriseObject = jsonOb.getJSONObject("cate");

					String classifyName = CommonUtils.getStringOrEmpty(enterpriseObject, "name"); // 分类名称
					String tid = CommonUtils.getStringOrEmpty(enterpriseObject, "id"); // 分类id

					JSONArray shopArray = null;
					// Looked up in its own try block, so a category without items is skipped
					// instead of failing the parse.
					try {
						shopArray = jsonOb.getJSONArray("items");
					} catch (Exception e) {
					}
					// 处理商店信息
					if (shopArray != null) {
						for (int j = 0; j < shopArray.length(); j++) {
							HashMap itemList = new HashMap();
							JSONObject shopOb = (JSONObject) shopArray.optJSONObject(j);

							// Every shop field read here is required: getString, getInt or
							// getJSONArray throws on a missing key and aborts the whole parse.
							String viewType = shopOb.getString("view"); // 商品显示效果
							String shopId = shopOb.getString("shop_id"); // 商店id
							String shopName = shopOb.getString("shop_name"); // 商店名称
							String picUrl = shopOb.getString("pic_url"); // 图片链接
							String startTime = shopOb.getString("stime"); // 营业开始时间
							String endTime = shopOb.getString("etime"); // 营业结束时间

							String goodsSales = shopOb.getString("goods_sales"); // 商店销售量

							int shopPower = shopOb.getInt("shop_power"); // 商店评价

							// 获取热销商品信息
							JSONArray hotGoods = shopOb.getJSONArray("hot_goods"); // 热销商品
							// Hot goods are kept as JSON text under recommend0, recommend1 and so
							// on, in reply order. onItemClick reads only the first four.
							for (int x = 0; x < hotGoods.length(); x++) {
								JSONObject hotGoodObject = (JSONObject) hotGoods.optJSONObject(x);
								itemList.put("recommend" + x, hotGoodObject.toString());
							}

							JSONArray tips = shopOb.getJSONArray("tips_list");
							itemList.put("tips", tips.toString());

							itemList.put("id", shopId);
							itemList.put("shopName", shopName);
							itemList.put("picUrl", picUrl);
							// The two times are joined with a dash, so stime 08:00 and etime 22:00
							// give 08:00-22:00.
							itemList.put("time", startTime + "-" + endTime);
							itemList.put("sales", goodsSales);
							itemList.put("shopPower", shopPower + ""); // 商家星级
							// Every row gets titleFlag 0 and carries its category's tid and the
							// shop's view type.
							itemList.put("titleFlag", "0");
							itemList.put("tid", tid);
							itemList.put("view", viewType);

							dataList.add(itemList);
						}

					}
				}

				// The adapter is built once, after every category is read. With an empty reply
				// array the list is simply empty, and the empty view is not revealed here.
				adapter = new ShopListAdapter2(context, dataList, this);
				listView.setAdapter(adapter);

			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			emptyView.setVisibility(View.VISIBLE);
			Log.e("TAG", e.getMessage());
		}
	}

	@Override
	public void onItemClick(View parent, View v, int position, int id) {
		// id identifies the tapped box inside the row. Box N reads recommend(N-1) from the row's
		// map, so ll_hotgoods_3 uses recommend2.
		switch (id) {
		case R.id.ll_hotgoods_1:
			String recomOne = (String) ((HashMap) dataList.get(position)).get("recommend0");
			try {
				JSONObject oneOb = new JSONObject(recomOne);
				// A missing gid throws JSONException, which is printed and opens nothing.
				String goodid = oneOb.getString("gid");
				if (CommonUtils.isMeaningfulString(goodid)) {
					// The detail screen receives the goods id as its id extra.
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("id", goodid);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_hotgoods_2:
			String recomTwo = (String) ((HashMap) dataList.get(position)).get("recommend1");
			try {
				JSONObject oneOb = new JSONObject(recomTwo);
				String goodid = oneOb.getString("gid");
				if (CommonUtils.isMeaningfulString(goodid)) {
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("id", goodid);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_hotgoods_3:
			String recomThree = (String) ((HashMap) dataList.get(position)).get("recommend2");
			try {
				JSONObject oneOb = new JSONObject(recomThree);
				String goodid = oneOb.getString("gid");
				if (CommonUtils.isMeaningfulString(goodid)) {
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("id", goodid);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_hotgoods_4:
			String recomFour = (String) ((HashMap) dataList.get(position)).get("recommend3");
			try {
				JSONObject oneOb = new JSONObject(recomFour);
				String goodid = oneOb.getString("gid");
				if (CommonUtils.isMeaningfulString(goodid)) {
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("id", goodid);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
