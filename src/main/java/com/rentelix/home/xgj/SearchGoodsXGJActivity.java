/*
 * Searches one shop's goods by keyword and shows them page by page in a grid, with a cart bar at
 * the bottom. requestGoodsPage sends a GET with shopId, keyword and page; onGoodsResponse turns
 * each returned item into a string map, adds its cart quantity from CartDatabase, appends it to
 * goodsList and advances page. A footer pull loads the next page. loadCartGoods runs
 * SearchGoodsLoadRunnable on a new thread, and UpdateHandler message 1 calls updateBottomBar,
 * which totals cartItems. onResume reloads everything when needsRefresh is set, and
 * onActivityResult copies a quantity changed on another screen into the list.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.GoodsAdapter2;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.CommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索商品
 */
public class SearchGoodsXGJActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private com.android.volley.RequestQueue requestQueue;
	Context context;
	/**
	 * 1-based page number sent to the server; it advances only after a page returns items.
	 */
	int page = 1;
	private LinearLayout emptyView;
	private LinearLayout bottomView;

	/**
	 * Limit shown for every item flagged is_limited "1", read from preferences in onCreate.
	 */
	private String limitFeeSum = "";
	/**
	 * Backing list shared with GoodsAdapter2, so it is cleared and appended in place and the
	 * adapter notified after each change.
	 */
	ArrayList goodsList = new ArrayList<HashMap<String, String>>();
	
	private PullToRefreshView refreshView;// 自定义下拉刷新控件
	private GoodsAdapter2 goodsAdapter;// 商品展示适配器
	private String categoryId = "";// 类型id
	private String shopId = "";// 服务店id
	
	private Button goodsNumButton;// 购物车数量按钮
	private TextView totalPriceView;// 总价
	private Button submitButton;// 去结算按钮
	CartDatabase cartDb;// 数据库操作对象
	/**
	 * Cart goods used by updateBottomBar; it stays null until loadCartGoods fills it.
	 */
	List cartItems = null;
	private SharedPreferences prefs;

	private final String searchUrl = "https://appserv.example/index.php?g=api&c=steward&m=goods_data";
	private ScrollView bottomScroll;
	UpdateHandler updateHandler;
	String keyword;
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_goods_view);
		context = this;
		prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		// An unset preference gives an empty limit.
		limitFeeSum = prefs.getString("limit_fee_sum", "");
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		//实例化数据库操作对象
		cartDb = new CartDatabase(this);
		updateHandler = new UpdateHandler();
		Bundle bd = getIntent().getExtras();
		if (bd != null){
			// Both extras stay empty when the intent has no extras.
			categoryId = bd.getString("tid");
			shopId = bd.getString("shopId");
		}
		initEmptyView();
		initViews();
		loadCartGoods();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//关闭数据库操作
		cartDb.close();
		requestQueue.stop();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// needsRefresh is set outside this class's shown methods; on return it restarts from page
		// 1 with an empty list and reloads the cart.
		if (needsRefresh) {
			needsRefresh = false;
			page = 1;
			//重新加载购物车商品
			loadCartGoods();
			//重新加载商品列表
			goodsList.clear();
			// No request is made until a keyword has been searched.
			if(CommonUtils.isMeaningfulString(keyword))
				requestGoodsPage();
		}
	}

	class UpdateHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; any other message is ignored.
			switch (msg.what) {
				case 1:
					updateBottomBar();
					break;
			}
		}
	}
	
	/**
	 * 更新底部总价
	 */
	private void updateBottomBar(){
		//计算商品总价并显示
		double total = 0;
		int goodsNum = 0;
		// A null cartItems or a price that does not parse ends the loop early, keeping the sums
		// reached so far; with none, the bar is hidden.
		try {
			for(int i=0; i<cartItems.size(); i++){
				GoodsItem listItem = (GoodsItem)cartItems.get(i);
				int goodsNumTemp = listItem.goodsNum;
				String goodsPri = listItem.goodsPrice.trim();
				goodsNum += goodsNumTemp;
				double price = Double.parseDouble(goodsPri);
				total += price*goodsNumTemp;
			}
		} catch (Exception e) {
		}
		//根据购物车数量设置底部数量、总价的显示隐藏状态
		if(goodsNum > 0){
			// Prices "2.5" x2 and "3" x1 give count 3 and "￥8.0".
			bottomScroll.setVisibility(View.VISIBLE);
			goodsNumButton.setText(goodsNum+"");
			totalPriceView.setText("￥"+CommonUtils.formatDecimal(total, "0.0"));
		}else{
			bottomScroll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始view
	 */
	private void initEmptyView() {
		emptyView = (LinearLayout)findViewById(R.id.ll_replace_view);
		ImageView replaceImg = (ImageView)findViewById(R.id.iv_replace_image);
		TextView replaceTxt = (TextView)findViewById(R.id.tv_replace_txt);
		replaceTxt.setVisibility(View.VISIBLE);
		replaceTxt.setText(R.string.home_no_searchgoods);
		replaceImg.setImageResource(R.drawable.no_data_icon);
	}

	private void initViews() {
		//设置自定义下拉刷新控件
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnFooterRefreshListener(this);// 底部监听
		refreshView.setEnablePullLoadMoreDataStatus(true);
		// Only loading more at the bottom is enabled; onHeaderRefresh does nothing.
		refreshView.setEnablePullTorefresh(false);
		//设置商品信息列表展示样式
		GridView listGv = (GridView) this.findViewById(R.id.gv_goods);
		goodsAdapter = new GoodsAdapter2(context, goodsList);
		listGv.setAdapter(goodsAdapter);
		// 添加点击监听
		listGv.setOnItemClickListener(new SearchGoodsItemClickListener(this));

		// 清除搜索文本按钮
		ImageView delTxtView = (ImageView)findViewById(R.id.iv_del_txt);
		// 文本输入框
		EditText searchEdit = (EditText)findViewById(R.id.et_search_txt);
		// 搜索按钮
		TextView startSearchBtn = (TextView)findViewById(R.id.tv_search_start);
		// 1.开始搜索事件
		startSearchBtn.setOnClickListener(new SearchButtonClickListener(this, searchEdit));
		// 2.按键搜索事件
		searchEdit.setOnKeyListener(new SearchKeyListener(this, searchEdit));
		// 3.清除已输入内容
		delTxtView.setOnClickListener(new SearchClearClickListener(this, searchEdit));
		// 4.自动显示或隐藏清除按钮
		searchEdit.addTextChangedListener(new SearchClearVisibilityWatcher(this, delTxtView));
		// 输入法管理
		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");

		// SearchFocusChangeListener handles focus changes on the search field.
		searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		// 返回按钮
		ImageView backBtn = (ImageView)findViewById(R.id.iv_back);
		backBtn.setOnClickListener(new SearchBackClickListener(this));
		//底部悬浮
		//购物车栏
		bottomScroll = (ScrollView)findViewById(R.id.sv_bottom_view);
		bottomView = (LinearLayout)findViewById(R.id.ll_bottom_view);
		bottomView.setOnClickListener(new SearchCartClickListener(this));
		//购物车商品数量
		goodsNumButton = (Button)findViewById(R.id.bottom_goods_num);
		//购物车商品总价
		totalPriceView = (TextView)findViewById(R.id.bottom_total_price);
		//提交订单按钮
		submitButton = (Button)findViewById(R.id.bottom_submit);
		//去结算按钮
		submitButton.setOnClickListener(new SearchCartButtonListener(this));
	}
	
    boolean needsRefresh;

	/**
	 * 加载购物车商品
	 */
    private void loadCartGoods(){
		// SearchGoodsLoadRunnable runs on a separate thread; a UpdateHandler message with what 1
		// is what redraws the bar on the UI thread.
		new Thread(new SearchGoodsLoadRunnable(this)).start();
    }

	protected void requestGoodsPage(){
		// The empty view is hidden before each request and shown again only when page 1 returns
		// nothing.
		emptyView.setVisibility(View.GONE);
		// 搜索列表
		//请求数据接口
		String url = String.format("https://appserv.example/index.php?g=api&c=steward&m=goods_data&shop_id=%s&q=%s&p=%s",
				shopId, URLEncoder.encode(keyword), page);

		CommonUtils.getRequest(context, new SearchGoodsResponseListener(this), requestQueue, url, null);
	}
	

	/**
	 * A code other than 1 or a parse error gives no new items; items parsed before an error are
	 * still kept.
	 */
	protected void onGoodsResponse(String data, int code){
		ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		if(code==1){
			HashMap<String, String>map;
			try {
				JSONObject json = new JSONObject(data);
				JSONArray itemArray = json.getJSONArray("item");
				for(int i = 0; i < itemArray.length(); i++){
					map = new HashMap<String, String>();
					JSONObject obj = itemArray.optJSONObject(i);
					String isLimit = obj.getString("is_limited").trim();
					String perLimit = obj.getString("limit_counts").trim();
					String limitCounts;
					// is_limited "1" uses the shared limit from preferences; any other value uses
					// the item's own limit_counts.
					if(isLimit.equals("1")){
						limitCounts = limitFeeSum;
					}else{
						limitCounts = perLimit;
					}
					String store = obj.getString("storage_counts");// 商品库存
					JSONArray goodsTipsArray = obj.getJSONArray("goods_tips");
					String goodsName = obj.getString("goods_name");
					String goodsPic = obj.getString("goods_pic");
					String goodsPri = obj.getString("price");
					String goodsSpec = obj.getString("goods_spec");
					String goodsId = obj.getString("gid");
					// Each item carries the quantity this goods id has in the local cart, so the
					// grid shows current cart counts.
					int goodsNum = cartDb.getGoodsCount(goodsId);
					String shopId = obj.getString("shop_id");
					String cateId = obj.getString("cate_id");
					String shopName = obj.getString("shop_name");
					String oldPrice = "";
					// A missing original_price leaves oldPrice empty instead of failing the item.
					try {
						oldPrice = obj.getString("original_price").trim();
					}catch (Exception ex){

					}
					// The old price is kept only if it parses above zero: "12.5" stays, while "0",
					// "null" or an empty value become "".
					if(oldPrice != null && !oldPrice.equals("") && !oldPrice.equals("null")){
						if(!(Double.parseDouble(oldPrice) > 0)){
							oldPrice = "";
						}
					}else{
						oldPrice = "";
					}
					map.put("isDelay", obj.getString("is_delay"));
					map.put("oldPrice", oldPrice);
					map.put("goodsName", goodsName);// 商品名称
					map.put("goodsPic", goodsPic);// 商品图片
					map.put("goodsPrice", goodsPri);// 商品价格
					map.put("goodsSpec", goodsSpec);// 商品规格
					map.put("storageCounts", store);// 商品库存
					map.put("limitCounts", limitCounts);
					map.put("classifyId", cateId);
					map.put("goodsId", goodsId);
					map.put("goodsNum", String.valueOf(goodsNum));
					map.put("shopId", shopId);
					map.put("shopName", shopName);
					// Tips are stored as the JSON array text, since every map value is a string.
					map.put("goodsTips", goodsTipsArray.toString());
					itemList.add(map);
				}
			} catch (Exception e) {
				Log.e("TAG", e.getMessage());
			}
		}

		if(itemList.size()==0){
			// An empty later page only shows a toast and leaves the list and page as they are.
			if(page != 1){
				Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
			}else{
				emptyView.setVisibility(View.VISIBLE);
				goodsAdapter.notifyDataSetChanged();
			}
		}else{
			goodsList.addAll(itemList);
			goodsAdapter.notifyDataSetChanged();
			// Moving to the next page only after data arrives means an empty page is requested
			// again on the next pull.
			page++;
		}
		// Both refresh indicators are stopped after every response, with or without items.
		if(refreshView!=null){
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}
	/**
	 * 实现上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page after the last one that returned items.
		requestGoodsPage();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled, and both goodsId and goodsNum extras must
		// be present.
		if(requestCode == 0 && resultCode == RESULT_OK){
			if (data!=null) {
				Bundle b = data.getExtras();
				if (b!=null) {
					String goodsId = b.getString("goodsId").trim();
					String goodsNum = b.getString("goodsNum").trim();
					//同步到商品列表
					for(int i=0; i<goodsList.size(); i++){
						HashMap<String, String> items = (HashMap<String, String>) goodsList.get(i);
						// Every row with this goods id gets the new quantity, then the cart is
						// reloaded so the bottom bar matches.
						if(goodsId.equals(items.get("goodsId"))){
							items.put("goodsNum", goodsNum);
						}
					}
					goodsAdapter.notifyDataSetChanged();
					//重新加载购物车商品
					loadCartGoods();
				}
			}
		}
	}
}
