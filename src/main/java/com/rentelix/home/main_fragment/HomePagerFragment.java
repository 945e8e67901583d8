/*
 * One category page inside the home pager. It fetches paged data for a cid, service and village,
 * and shows it either as shop rows with advert blocks in a list header (type "2") or as advert and
 * goods blocks built by parseBlock. Loading starts only when both the view exists and the page is
 * visible. After that, refreshes come from pull-to-refresh, a double tap on the title, or an
 * "updatecontent" broadcast that changes the service or village. The add-to-cart paths check
 * login, animation state, stock and purchase limits, fly an icon to the home cart, and then save
 * to CartDatabase and broadcast "car".
 */
package com.rentelix.home.main_fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.HomeAdapter;
import com.rentelix.home.adapter.HomeItemClickListener2;
import com.rentelix.home.adapter.ImageClickListener;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.ShopListAdapter2;
import com.rentelix.home.base.LazyFragment;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.xgj.GoodsDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页的一个分类页（HomePagerFragmentAcitivty 的 ViewPager 里每个分类一页）。
 * 数据来自 index/navdata（cid、service_id、vid、p），一次一页：type 为 "2" 的分类列出服务本小区的
 * 该类商户，广告块放在列表头部；其他分类列出广告与商品块。下拉时若还有下一页就接着加载下一页，
 * 否则从第一页刷新。页面第一次可见时才加载。
 */
public class HomePagerFragment extends LazyFragment implements ImageClickListener,
		HomeItemClickListener2, ItemClickListener {

	/**
	 * This is the base endpoint. dataPara and the page number are appended with "&".
	 */
	private final String navDataUrl = "https://appserv.example/index.php?g=api&c=index&m=navdata";

	Context context;
	/** 列表行：商户（view,id,shopName,tid,…）或广告与商品块（type,mode,para,…） */
	ArrayList goodsList = new ArrayList();
	/** 商户分类页头部的广告块（type,mode,para,…） */
	ArrayList categories = new ArrayList();
	/** 分类名 */
	String bigName;
	String dataUrl;
	/** 请求参数：cid、service_id、vid */
	String dataPara;
	boolean hasHeaderView;
	boolean hasMoreData;
	/** 为 true 时可以开始新的加入购物车动画 */
	boolean animating = true;
	View loadingView;
	View backToTopButton;
	ListView listView;
	Animation showAnimation;
	Animation hideAnimation;
	PtrFrameLayout refreshLayout;

	private String cid;
	private String type;
	/**
	 * page is the last page number returned by the server, and loadMore requests page + 1.
	 */
	private int page = 0;
	/**
	 * prepared becomes true once the views exist, so loadData can touch them.
	 */
	private boolean prepared;
	/**
	 * loaded is set on the first load or refresh so that becoming visible again does not reload.
	 */
	private boolean loaded;
	private com.android.volley.RequestQueue requestQueue;
	private BaseAdapter adapter;
	private LinearLayout headerLayout;
	private View expectView;
	private TextView footText;
	/**
	 * The image scales come from the latest parsed page. The non-shop adapter is given the values
	 * from the first page that creates it.
	 */
	private double goodsScale, imageScale, cycleScale;
	private ReceiveBroadCast receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		Bundle args = getArguments();
		cid = args.getString("cid");
		bigName = args.getString("title");
		type = args.getString("type");
		dataUrl = navDataUrl;
		// The initial request parameters come from the fragment arguments. ReceiveBroadCast may
		// replace them later.
		dataPara = paraOf(args.getString("serviceIdTemp"), args.getString("joinVidTemp"));

		receiver = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updatecontent");
		// The receiver is registered here and unregistered in onDestroy.
		CommonUtils.registerAppReceiver(context, receiver, filter);
	}

	/**
	 * The query string for the current cid. For cid 7, service 3 and vid 12, it is
	 * "cid=7&service_id=3&vid=12".
	 */
	final String paraOf(String serviceId, String vid) {
		return "cid=" + cid + "&service_id=" + serviceId + "&vid=" + vid;
	}

	private boolean isShopPage() {
		return "2".equals(type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homepagerfragment, container, false);
		refreshLayout = (PtrFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) view.findViewById(R.id.mListview);
		loadingView = view.findViewById(R.id.progress_homepagerfragment);
		backToTopButton = view.findViewById(R.id.top);
		expectView = view.findViewById(R.id.placeholder);

		View footView = inflater.inflate(R.layout.homepagerfragmentfootview, null);
		footText = (TextView) footView.findViewById(R.id.load_more);
		// Only shop pages get a header layout, which buildHeader fills with advert blocks.
		if (isShopPage()) {
			headerLayout = new LinearLayout(context);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			listView.addHeaderView(headerLayout);
			hasHeaderView = true;
		}
		// The footer is added as not selectable, so taps on the load-more text do not reach the
		// item click listener.
		listView.addFooterView(footView, null, false);
		// The shop adapter is set now, while the block adapter is created in parsePage once the
		// image scales are known.
		if (isShopPage()) {
			adapter = new ShopListAdapter2(context, goodsList, this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new GoodsItemClickListener(this));
		} else {
			listView.setOnItemClickListener(new ModeItemClickListener2(this));
		}
		listView.setOnScrollListener(new ListScrollListener(this));
		backToTopButton.setOnClickListener(new ScrollToTopListener(this));
		refreshLayout.setPtrHandler(new PullRefreshListener(this));

		int distance = CommonUtils.dpToPx(context, 100);
		hideAnimation = new TranslateAnimation(0, 0, 0, distance);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
		showAnimation = new TranslateAnimation(0, 0, distance, 0);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);

		// prepared must be set before loadData, which returns early while it is false.
		prepared = true;
		loadData();
		return view;
	}

	/** 页面可见且界面已建好时加载第一页，只加载一次；之后靠下拉刷新 */
	@Override
	protected void loadData() {
		// Loading needs the views built, the page visible, and no earlier load.
		if (!prepared || !visible || loaded) {
			return;
		}
		// loaded is set before the request is sent, so a second call during the request does
		// nothing.
		loaded = true;
		loadingView.setVisibility(View.VISIBLE);
		CommonUtils.getRequest(context, new LoadVolleyListener(this), requestQueue,
				dataUrl + "&" + dataPara + "&p=1", null);
	}

	static void refreshData(HomePagerFragment fragment, String url, String para) {
		// A refresh marks the page as loaded so a later visibility change does not trigger a
		// duplicate first-page load.
		fragment.loaded = true;
		CommonUtils.getRequest(fragment.context, new RefreshVolleyListener(fragment),
				fragment.requestQueue, url + "&" + para + "&p=1", null);
	}

	void loadMore() {
		// The request asks for the page after the last parsed one. After parsing p=2, it requests
		// p=3.
		CommonUtils.getRequest(context, new MoreVolleyListener(this), requestQueue,
				dataUrl + "&" + dataPara + "&p=" + (page + 1), null);
	}

	/** 首次加载或加载下一页的结果：行接在列表后面 */
	void appendGoods(String data) {
		parsePage(data);
		// Completes the pull-to-refresh indicator because a load-more is started from a pull.
		refreshLayout.refreshComplete();
	}

	/** 刷新的结果：列表换成第一页，回到顶部 */
	void replaceGoods(String data) {
		parsePage(data);
		// After a refresh, the list jumps back to the first row.
		listView.setSelection(0);
	}

	/**
	 * 解析一页：{p, pages, imagescale{2,3,4}, adv[块]（商户分类第一页的头部）, item[商户或块]}。
	 */
	private void parsePage(String data) {
		try {
			JSONObject object = new JSONObject(data);
			// A missing p or pages field reads as 0. For example, p=2 and pages=3 give hasMoreData
			// true, while p=3 and pages=3 give false.
			page = CommonUtils.getIntOrZero(object, "p");
			hasMoreData = page < CommonUtils.getIntOrZero(object, "pages");
			JSONObject scale = CommonUtils.getJsonObjectOrNull(object, "imagescale");
			goodsScale = CommonUtils.getDoubleOrZero(scale, "2");
			imageScale = CommonUtils.getDoubleOrZero(scale, "3");
			cycleScale = CommonUtils.getDoubleOrZero(scale, "4");
			JSONArray items = CommonUtils.getJsonArrayOrNull(object, "item");
			if (isShopPage()) {
				// The header adverts are rebuilt only from page 1, so later pages only append shop
				// rows.
				if (page == 1) {
					buildHeader(CommonUtils.getJsonArrayOrNull(object, "adv"));
				}
				for (int i = 0; items != null && i < items.length(); i++) {
					goodsList.add(parseShop(items.optJSONObject(i)));
				}
			} else {
				for (int i = 0; items != null && i < items.length(); i++) {
					// Blocks with an unknown template come back null and are skipped.
					HashMap map = parseBlock(items.optJSONObject(i));
					if (map != null) {
						goodsList.add(map);
					}
				}
				// The block adapter is created once, on the first parsed page, and is kept after
				// that.
				if (adapter == null) {
					adapter = new HomeAdapter(context, goodsList, goodsScale, imageScale, cycleScale, 0, this, this);
					listView.setAdapter(adapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is null on a non-shop page whose first parse failed before the adapter was
		// created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// The placeholder shows only when both the rows and the header blocks are empty. In that
		// case the footer text is blank; otherwise it reads more or no more.
		boolean empty = goodsList.isEmpty() && categories.isEmpty();
		expectView.setVisibility(empty ? View.VISIBLE : View.GONE);
		footText.setText(empty ? "" : hasMoreData ? "下拉加载更多" : "没有更多了");
	}

	/** 商户分类页的头部：每个广告块一行，点击按块的 mode/para 跳转 */
	private void buildHeader(JSONArray adv) {
		categories.clear();
		headerLayout.removeAllViews();
		for (int i = 0; adv != null && i < adv.length(); i++) {
			HashMap map = parseBlock(adv.optJSONObject(i));
			if (map != null) {
				categories.add(map);
			}
		}
		// This adapter is used only to inflate each block's view. The views are then placed in the
		// header layout, not in the list.
		HomeAdapter headerAdapter = new HomeAdapter(context, categories, goodsScale, imageScale, cycleScale, 0, this, this);
		for (int i = 0; i < categories.size(); i++) {
			View block = headerAdapter.getView(i, null, headerLayout);
			if (block == null) {
				continue;
			}
			// Each header block gets its own click listener with its index into categories.
			block.setOnClickListener(new ModeItemClickListener(this, i));
			View addCar = block.findViewById(R.id.three_fl_addcar);
			// Only blocks with an add-to-cart area (goods blocks) get the cart handler, with that
			// block's image and count views.
			if (addCar != null) {
				addCar.setOnClickListener(new AddToCartClickListener(this, i,
						(ImageView) block.findViewById(R.id.three_iv_car),
						(TextView) block.findViewById(R.id.three_tv_goods_num)));
			}
			headerLayout.addView(block);
		}
	}

	private HashMap parseShop(JSONObject shop) {
		HashMap map = new HashMap();
		JSONArray hotGoods = CommonUtils.getJsonArrayOrNull(shop, "hot_goods");
		for (int k = 0; hotGoods != null && k < hotGoods.length(); k++) {
			// Each hot good is stored as JSON text under recommend0, recommend1 and so on.
			// onItemClick parses these back.
			map.put("recommend" + k, hotGoods.optJSONObject(k).toString());
		}
		JSONArray tips = CommonUtils.getJsonArrayOrNull(shop, "tips_list");
		map.put("tips", tips == null ? "" : tips.toString());
		map.put("id", CommonUtils.getStringOrEmpty(shop, "shop_id"));
		map.put("shopName", CommonUtils.getStringOrEmpty(shop, "shop_name"));
		map.put("picUrl", CommonUtils.getStringOrEmpty(shop, "pic_url"));
		// The opening time is the start and end joined with "-", for example "08:00-20:00".
		// Missing fields give "-".
		map.put("time", CommonUtils.getStringOrEmpty(shop, "stime") + "-" + CommonUtils.getStringOrEmpty(shop, "etime"));
		map.put("sales", CommonUtils.getStringOrEmpty(shop, "goods_sales"));
		// A missing shop_power is stored as "0".
		map.put("shopPower", CommonUtils.getIntOrZero(shop, "shop_power") + "");
		map.put("titleFlag", "0");
		map.put("tid", CommonUtils.getStringOrEmpty(shop, "tid"));
		map.put("view", CommonUtils.getStringOrEmpty(shop, "view"));
		return map;
	}

	/**
	 * 一个广告或商品块，按 template 换成 HomeAdapter 的行：1 文字广告、2 单品（可加入购物车）、
	 * 3 单图、4 轮播、5 单品团。未知模板返回 null。
	 */
	private HashMap parseBlock(JSONObject block) {
		String template = CommonUtils.getStringOrEmpty(block, "template");
		HashMap map = new HashMap();
		map.put("mode", CommonUtils.getStringOrEmpty(block, "mode"));
		map.put("para", CommonUtils.getStringOrEmpty(block, "para"));
		if (template.equals("1")) {
			map.put("type", "1");
			map.put("twoAd", CommonUtils.getStringOrEmpty(block, "title"));
			map.put("twoColor", CommonUtils.getStringOrEmpty(block, "color"));
		} else if (template.equals("2")) {
			map.put("type", "2");
			map.put("threeImage", CommonUtils.getStringOrEmpty(block, "image"));
			map.put("threeDesc", CommonUtils.getStringOrEmpty(block, "goods_desc"));
			map.put("threeSize", CommonUtils.getStringOrEmpty(block, "goods_spec"));
			map.put("threeName", CommonUtils.getStringOrEmpty(block, "goods_name"));
			map.put("threeNewPrice", CommonUtils.getStringOrEmpty(block, "price"));
			map.put("threeOldPrice", CommonUtils.getStringOrEmpty(block, "original_price"));
			map.put("threeSales", CommonUtils.getStringOrEmpty(block, "sale_counts"));
			map.put("threeTips", CommonUtils.getStringOrEmpty(block, "label"));
			// Only template 2 rows pass the goodinfo object and a cart database to
			// CommonUtils.putCartFields. The add-to-cart checks read sql_ keys from these rows.
			CommonUtils.putCartFields(map, CommonUtils.getJsonObjectOrNull(block, "goodinfo"), new CartDatabase(context));
		} else if (template.equals("3")) {
			map.put("type", "0");
			map.put("oneTitle", CommonUtils.getStringOrEmpty(block, "title"));
			map.put("oneDesc", CommonUtils.getStringOrEmpty(block, "subtitle"));
			map.put("oneImage", CommonUtils.getStringOrEmpty(block, "image"));
			map.put("oneTips", CommonUtils.getStringOrEmpty(block, "label"));
		} else if (template.equals("4")) {
			map.put("type", "3");
			JSONArray images = CommonUtils.getJsonArrayOrNull(block, "images");
			int count = images == null ? 0 : images.length();
			// urlCount tells the adapter how many fourImage/fourPara/fourMode entries are indexed
			// 0 to count-1.
			map.put("urlCount", count + "");
			for (int j = 0; j < count; j++) {
				JSONObject image = images.optJSONObject(j);
				map.put("fourImage" + j, CommonUtils.getStringOrEmpty(image, "image"));
				map.put("fourPara" + j, CommonUtils.getStringOrEmpty(image, "para"));
				map.put("fourMode" + j, CommonUtils.getStringOrEmpty(image, "mode"));
			}
		} else if (template.equals("5")) {
			map.put("type", "4");
			map.put("fiveImage", CommonUtils.getStringOrEmpty(block, "image"));
			map.put("fiveName", CommonUtils.getStringOrEmpty(block, "goods_name"));
			map.put("fiveOldPrice", CommonUtils.getStringOrEmpty(block, "original_price"));
			map.put("fiveNewPrice", CommonUtils.getStringOrEmpty(block, "tuan_price"));
			map.put("fiveGroupNum", CommonUtils.getStringOrEmpty(block, "tuan_people"));
			map.put("fiveTips", CommonUtils.getStringOrEmpty(block, "label"));
		} else {
			return null;
		}
		return map;
	}

	/** 轮播图点击：row 为轮播所在的行 */
	@Override
	public void onImageClick(int imageIndex, int row) {
		// On shop pages the carousel blocks live in the header, so row indexes categories;
		// otherwise it indexes goodsList.
		ArrayList blocks = hasHeaderView ? categories : goodsList;
		HashMap map = (HashMap) blocks.get(row);
		String mode = (String) map.get("fourMode" + imageIndex);
		// An image with an empty mode does not navigate anywhere.
		if (CommonUtils.isMeaningfulString(mode)) {
			GotoModeRouter.gotoMode(context, mode, (String) map.get("fourPara" + imageIndex), "");
		}
	}

	/** 列表中单品的“加入购物车”：图标飞向首页购物车，飞到后数量加一 */
	@Override
	public void onItemClickForHome(View view, View parent, int position, int viewId, View nameView, View numView) {
		HashMap map = (HashMap) goodsList.get(position);
		int count = CommonUtils.getMapInt(map, "sql_goodsNum");
		if (!canAddToCart(map, count + 1)) {
			return;
		}
		ImageView flyingIcon = createFlyingIcon(view);
		int[] cartPos = new int[2];
		HomePagerFragmentAcitivty.carContainer.getLocationInWindow(cartPos);
		// Unlike the header path, this uses property animators, so the icon's real x and y move,
		// ending at the cart position in the window.
		ObjectAnimator moveX = ObjectAnimator.ofFloat(flyingIcon, "x", flyingIcon.getX(), cartPos[0]);
		ObjectAnimator moveY = ObjectAnimator.ofFloat(flyingIcon, "y", flyingIcon.getY(), cartPos[1]);
		// Only the Y motion accelerates, which gives the curved flight path.
		moveY.setInterpolator(new AccelerateInterpolator());
		AnimatorSet set = new AnimatorSet();
		set.playTogether(moveX, moveY);
		set.setDuration(500L);
		// CartAnimatorListener gets the count from before the tap, so it can compute the new count
		// when the flight ends.
		set.addListener(new CartAnimatorListener(this, flyingIcon, map, count));
		set.start();
	}

	/**
	 * 能否把这件商品的购物车数量加到 num：须已登录、上一个动画已结束、不超过库存与限购数。
	 */
	final boolean canAddToCart(HashMap map, int num) {
		if (!MyApp.getInstance().isLoggedIn()) {
			// A logged-out user is sent to the login page and nothing is added.
			startActivity(new Intent(context, LoginActivity.class));
			return false;
		}
		// A second tap is refused while an earlier cart animation has cleared animating.
		if (!animating) {
			return false;
		}
		// The requested count must not exceed the stock. For example, with storage 3 and a current
		// count of 3, num 4 is refused.
		if (num > CommonUtils.getMapInt(map, "sql_storageCounts")) {
			Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The limit applies only when sql_isLimited is "1". With a limit of 2, num 3 is refused.
		if ("1".equals(map.get("sql_isLimited")) && num > CommonUtils.getMapInt(map, "sql_limitCounts")) {
			Toast.makeText(context, "超过限购数量", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 在被点的视图处放一个购物车小图标，供飞入动画使用 */
	final ImageView createFlyingIcon(View from) {
		int[] fromPos = new int[2];
		from.getLocationInWindow(fromPos);
		ImageView icon = new ImageView(context);
		icon.setImageResource(R.drawable.home_car_icon);
		int size = CommonUtils.dpToPx(context, 24);
		// The icon is added to the window's decor view so it can fly across the whole window, and
		// its x and y are in the same window coordinates as the cart.
		ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
		decor.addView(icon, new FrameLayout.LayoutParams(size, size));
		icon.setX(fromPos[0]);
		icon.setY(fromPos[1]);
		return icon;
	}

	/** 把商品以 num 件存进购物车，并通知首页更新购物车角标 */
	private void saveToCart(HashMap map, String num) {
		HashMap goods = new HashMap();
		// The sql_ values from the row are copied into the key names CartDatabase.saveGoods
		// receives. The count is replaced by num.
		goods.put("goodsId", map.get("sql_goodsId"));
		goods.put("goodsName", map.get("sql_goodsName"));
		goods.put("goodsPrice", map.get("sql_goodsPrice"));
		goods.put("goodsNum", num);
		goods.put("shopId", map.get("sql_shopId"));
		goods.put("shopName", map.get("sql_shopName"));
		goods.put("goodsPic", map.get("sql_goodsPic"));
		goods.put("goodsSpec", map.get("sql_goodsSpec"));
		goods.put("classifyId", map.get("sql_classifyId"));
		goods.put("isDelay", map.get("sql_isDelay"));
		goods.put("sql_isLimited", map.get("sql_isLimited"));
		goods.put("sql_limitCounts", map.get("sql_limitCounts"));
		goods.put("storageCounts", map.get("sql_storageCounts"));
		goods.put("isRealtime", map.get("sql_isRealtime"));
		new CartDatabase(context).saveGoods(goods);
		// The "car" broadcast tells listeners that the cart has changed.
		context.sendBroadcast(new Intent("car"));
	}

	/** 头部单品加入购物车后：存购物车，并更新该块上的数量 */
	void updateGoodsCount(HashMap map, String num, TextView textView) {
		saveToCart(map, num);
		if (textView != null) {
			textView.setText(num);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/** 列表单品加入购物车后：存购物车，列表按 sql_goodsNum 重画数量 */
	static void updateCartBadge(HomePagerFragment fragment, HashMap map, String num) {
		fragment.saveToCart(map, num);
		// The list adapter must already exist here. The rows redraw their count from the map.
		fragment.adapter.notifyDataSetChanged();
	}

	/** 商户行里热卖商品的点击：打开商品详情 */
	@Override
	public void onItemClick(View view, View parent, int position, int id) {
		String slot;
		// The four hot-goods views map in order to recommend0 through recommend3. Any other id is
		// ignored.
		if (id == R.id.ll_hotgoods_1) {
			slot = "recommend0";
		} else if (id == R.id.ll_hotgoods_2) {
			slot = "recommend1";
		} else if (id == R.id.ll_hotgoods_3) {
			slot = "recommend2";
		} else if (id == R.id.ll_hotgoods_4) {
			slot = "recommend3";
		} else {
			return;
		}
		try {
			// A slot that the shop did not fill reads as null, so building the JSONObject throws.
			// The exception is caught and no page opens.
			JSONObject goods = new JSONObject((String) ((HashMap) goodsList.get(position)).get(slot));
			String gid = goods.getString("gid");
			// Only a usable gid opens the goods detail page, marked as coming from the home page.
			if (CommonUtils.isMeaningfulString(gid)) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("frompage", "homepage");
				intent.putExtra("id", gid);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
		// Stopping the queue keeps pending Volley requests from being dispatched after the
		// fragment is destroyed.
		requestQueue.stop();
	}

	/** 切换小区（updatecontent）：页面还是别的小区的时，换成新小区的参数并自动刷新 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		final HomePagerFragment fragment = HomePagerFragment.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			String para = fragment.paraOf(intent.getStringExtra("serviceIdTemp"), intent.getStringExtra("joinVidTemp"));
			// A broadcast for the village and service this page already uses changes nothing.
			if (para.equals(fragment.dataPara)) {
				return;
			}
			// dataPara is updated even before the view exists, so a later first load already uses
			// the new village.
			fragment.dataPara = para;
			// The automatic refresh is scheduled only when the page's views exist. It runs after
			// 200 ms through BroadcastRefreshRunnable.
			if (fragment.refreshLayout != null) {
				new Handler().postDelayed(new BroadcastRefreshRunnable(this), 200);
			}
		}
	}
}
