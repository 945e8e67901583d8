/*
 * Shows the detail screen for one goods item. onCreate reads the id, position and source page from
 * the launching intent, starts GoodsDetailLoadRunnable on a new thread, and sends a Volley request
 * for the detail JSON while a loading dialog is shown. parseGoodsDetail fills the image, title,
 * prices, stock, sales, spec, HTML description and a horizontal grid of recommended items from
 * that JSON, and keeps the shop, category and limit fields in this activity's fields.
 * updateCartButton compares the quantity counter with cartNum, the amount already in the cart, to
 * set the cart button. ResultHandler handles message 1 by refreshing the counter and message 2 by
 * setting the result, broadcasting "sqlnum" and finishing.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.adapter.GoodsRecommendAdapter;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.MyScrollView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements ItemClickListener 
{
	Context context;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private SharedPreferences prefs;
    private com.android.volley.RequestQueue requestQueue;
	CartDatabase cartManager;
	ResultHandler handler;
	private LinearLayout nextLayout;
	private LinearLayout prevLayout;
	private LinearLayout descLayout;
	private WebView webView;
	private Button cartButton;
	ImageView goodsImage;
	private TextView titleView;
	private TextView oldPriceView;
	private TextView newPriceView;
	private TextView stockView;
	private TextView salesView;
	private TextView sizeView;
	EditText numEdit;
	private LinearLayout webContainer;
	LinearLayout bottomAddView;
	GridView gridView;
	/**
	 * Purchase limit set in parseGoodsDetail from limit_counts. It is replaced by feeLimitSum when
	 * is_limited is "1", and becomes 0 when either field is missing or limit_counts isn't an
	 * integer.
	 */
	int limitCount = 0;
	/**
	 * Read from the preferences key limit_fee_sum in onCreate; it stays 0 if the stored text isn't
	 * an integer.
	 */
	private int feeLimitSum = 0;
	private String goodsUrl = "https://api.shop.example/index.php?g=api&c=steward&m=goods_detail";//获取物资详情数据的
	String goodsId = "";
	/**
	 * Quantity of this item already in the cart; updateCartButton compares the counter against it
	 * to choose the button state.
	 */
	int cartNum = 0;
	private String fromPage = "";
	private GoodsRecommendAdapter recommendAdapter;
	String goodsName = "";
	String price = "";
	String shopId = "";
	String shopName = "";
	String picUrl = "";
	String spec = "";
	String cateId = "";
	/**
	 * Stays -1 until the detail is parsed, and is also -1 when storage_counts isn't an integer;
	 * any value below 1 resets the counter to 0.
	 */
	int stock = -1;
	private TextView mayLikeTitle;
	private LinearLayout mayLikeLayout;
	String isDelay = "0";	
	private int pos;
	private String limitCountText;
	String isLimited;
	String isRealtime;
	/**
	 * Each entry is a HashMap with the keys goods_pic, goods_name, gid, price and spec;
	 * onItemClick reads gid by grid position.
	 */
	private ArrayList recommendList;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_view);
		MyScrollView layout = (MyScrollView) findViewById(R.id.scroll_viewflow);
		context = this;
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
        .showImageOnLoading(R.drawable.loading_image_icon)
        .showImageOnFail(R.drawable.loading_image_icon).bitmapConfig(Bitmap.Config.RGB_565).build();
		prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		// A missing or non-numeric stored value leaves feeLimitSum at 0.
		try
		{
			feeLimitSum = Integer.parseInt(prefs.getString("limit_fee_sum", "0").trim());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		cartManager = new CartDatabase(this);
		handler = new ResultHandler();
		initTopBar();
		initViews();
		// Without extras, goodsId stays empty and pos keeps its field default of 0, yet
		// requestGoodsDetail below still runs, with an empty id.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			goodsId = bundle.getString("id");
			fromPage = bundle.getString("frompage");
			pos = bundle.getInt("pos", -1);
			fetchGoodsDetail();
		}
		requestGoodsDetail(goodsId);
	}

	private void fetchGoodsDetail() 
	{
		// GoodsDetailLoadRunnable is given this activity and runs on its own thread, alongside the
		// Volley request.
		new Thread(new GoodsDetailLoadRunnable(this)).start();
	}

	private void initViews() 
	{
		bottomAddView = (LinearLayout) findViewById(R.id.ll_bottom_add_view);
		recommendList = new ArrayList();
		gridView = (GridView) findViewById(R.id.gridview_goods_details);
		prevLayout = (LinearLayout) findViewById(R.id.iv_goods_detail_view_before);
		nextLayout = (LinearLayout) findViewById(R.id.iv_goods_detail_view_next);
		mayLikeTitle = (TextView) findViewById(R.id.tv_may_like);
		mayLikeLayout = (LinearLayout) findViewById(R.id.linear_may_like);
		goodsImage = (ImageView) findViewById(R.id.iv_goods_image);
		titleView = (TextView) findViewById(R.id.tv_goods_title);
		oldPriceView = (TextView) findViewById(R.id.tv_old_price);
		newPriceView = (TextView) findViewById(R.id.tv_new_price);
		stockView = (TextView) findViewById(R.id.tv_goods_stock);
		salesView = (TextView) findViewById(R.id.tv_goods_sales);
		sizeView = (TextView) findViewById(R.id.tv_goods_size);
		webContainer = (LinearLayout) findViewById(R.id.ll_webview);
		// The WebView is built in code and placed into ll_webview, which lets onDestroy detach it
		// before destroying it.
		webView = new WebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webContainer.addView(webView);
		descLayout = (LinearLayout) findViewById(R.id.ll_desc);
		cartButton = (Button) findViewById(R.id.btn_goods_car);
		ImageView subImageView = (ImageView) findViewById(R.id.exchange_iv_minus);
		ImageView addImageView = (ImageView) findViewById(R.id.exchange_iv_add);
		numEdit = (EditText) findViewById(R.id.exchange_et_num);

		// Sets up an empty grid and adapter now; parseGoodsDetail rebuilds them as recommendations
		// are added.
		setupGrid(recommendList.size());
		cartButton.setOnClickListener(new BuyClickListener(this));
		addImageView.setOnClickListener(new AddQuantityListener(this));
		subImageView.setOnClickListener(new SubtractQuantityListener(this));
		prevLayout.setOnClickListener(new NoopClickListener(this));
		nextLayout.setOnClickListener(new CommentScrollListener(this));
		gridView.setOnScrollListener(new GridScrollListener(this));
	}
	
	@Override
	protected void onDestroy() 
	{
		// The WebView is removed from its container before it is stopped and destroyed, then both
		// references are cleared.
		webContainer.removeAllViews();
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
		webContainer = null;
		// Deletes the WebView database files with these names, then closes the cart database and
		// stops the request queue so it dispatches no further requests.
		deleteDatabase("webview.db");  
		deleteDatabase("webviewCache.db");
		cartManager.close();
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Sizes the grid as one row of size columns, 134dp of width per item with 130dp columns. For
	 * example, 3 items at density 2 give a grid 804 px wide with 260 px columns. Each call
	 * attaches a new adapter over recommendList.
	 */
	@SuppressWarnings("deprecation")
	private void setupGrid(int size) 
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(134*size*density), LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(layoutParams);
		gridView.setColumnWidth((int)(130*density));
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		recommendAdapter = new GoodsRecommendAdapter(this, recommendList,this);
		gridView.setAdapter(recommendAdapter);
	}
	
	/**
	 * 更新数量显示和购物车按钮状态
	 **/
	void updateCartButton(int num) 
	{
		numEdit.setText(new StringBuilder(String.valueOf(num)).toString());
		// A cartNum below 1 means the item isn't in the cart yet: a zero count disables the button
		// and any other count enables adding. Once the item is in the cart, say with cartNum 3, a
		// counter of 3 disables the button, 0 offers removal and 5 offers to change the amount.
		if (cartNum < 1) {
			if (num == 0) {
				cartButton.setText("\u6dfb\u52a0\u5230\u8d2d\u7269\u8f66");//添加到购物车
				cartButton.setBackgroundResource(R.drawable.grey_deep_round_back);
				cartButton.setClickable(false);
			} else {
				cartButton.setText("\u6dfb\u52a0\u5230\u8d2d\u7269\u8f66");//添加到购物车
				cartButton.setBackgroundResource(R.drawable.blue_btn);
				cartButton.setClickable(true);
			}

		} else if (cartNum == num) {
			cartButton.setText("\u5df2\u5728\u8d2d\u7269\u8f66\u4e2d");	//已在购物车中，数量未变
			cartButton.setBackgroundResource(R.drawable.grey_deep_round_back);
			cartButton.setClickable(false);
		} else if (num == 0) {
			cartButton.setText("\u5220\u9664");	//删除   已存在购物车，但当前计数器的数量为0
			cartButton.setBackgroundResource(R.drawable.blue_btn);
			cartButton.setClickable(true);
		} else {
			cartButton.setText("\u786e\u8ba4\u4fee\u6539");	//确认修改   已经添加到购物车了，但是当前计数器计算的数量不等于添加到购物车的数量
			cartButton.setBackgroundResource(R.drawable.blue_btn);
			cartButton.setClickable(true);
		}
	}
	
	/**
	 * 添加物资
	 **/
	final void addToCart(int additem) 
	{
		// GoodsRecordRunnable receives additem and runs on a new thread, off the UI thread.
		new Thread(new GoodsRecordRunnable(this, additem)).start();
	}

	private void initTopBar() 
	{
		ImageView leftImage = (ImageView) findViewById(R.id.top_left_icon);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(new FinishClickListener(this));
		ImageView rightImage = (ImageView) findViewById(R.id.top_right_icon);
		rightImage.setVisibility(View.GONE);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.goods_deatil);
	}
	
	/**
	 * 请求获取服务器数据
	 **/
	private void requestGoodsDetail(String goodsid) 
	{
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		// The id is appended as an extra query parameter; for example, id 42 gives a URL ending in
		// m=goods_detail&id=42.
		String url = String.format(goodsUrl+"&id=%s", goodsid);
		// The response goes to GoodsDetailCallback, which is given this activity.
		CommonUtils.getRequest(context, new GoodsDetailCallback(this), requestQueue, url, null);
	}
	
    /**
     * 解析
	 **/
    protected void parseGoodsDetail(String json)
	{
		try 
		{
			// The outer catch ends parsing at the first exception, so any view not yet set keeps
			// its previous content; JSON that fails to parse fills nothing.
			JSONObject object = new JSONObject(json);
			cateId = CommonUtils.getStringOrEmpty(object, "cate_id");
			shopId =CommonUtils.getStringOrEmpty(object, "shop_id");
			shopName = CommonUtils.getStringOrEmpty(object, "shop_name");
			picUrl = CommonUtils.getStringOrEmpty(object, "orig_pic");
			goodsName = CommonUtils.getStringOrEmpty(object, "goods_name");
			String oldPrice = CommonUtils.getStringOrEmpty(object, "original_price");
			price = CommonUtils.getStringOrEmpty(object, "price");
			String stockCount = CommonUtils.getStringOrEmpty(object, "storage_counts");
			try 
			{
				// getJSONArray throws when recommend is missing or isn't an array, and the catch
				// below then hides the section, just as an empty list does.
				JSONArray dataWrap = object.getJSONArray("recommend");
				if(dataWrap.length()!=0)
				{
					for (int i = 0; i < dataWrap.length(); i++) 
					{
						HashMap map = new HashMap();
						JSONObject jsonObject = dataWrap.optJSONObject(i);
						String gsrc = CommonUtils.getStringOrEmpty(jsonObject, "goods_pic");
						String gName = CommonUtils.getStringOrEmpty(jsonObject, "goods_name");
						String gid = CommonUtils.getStringOrEmpty(jsonObject, "gid");
						String rPrice = CommonUtils.getStringOrEmpty(jsonObject, "price");
						String rSpec = CommonUtils.getStringOrEmpty(jsonObject, "goods_spec");
						map.put("goods_pic", gsrc);
						map.put("goods_name", gName);
						map.put("gid", gid);
						map.put("price", rPrice);
						map.put("spec", rSpec);
						recommendList.add(map);
						// The grid is rebuilt after each appended item, so its column count
						// follows the list; the last pass covers every item.
						setupGrid(recommendList.size());
					}
					mayLikeTitle.setVisibility(View.VISIBLE);
					mayLikeLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					mayLikeTitle.setVisibility(View.GONE);
					mayLikeLayout.setVisibility(View.GONE);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				mayLikeTitle.setVisibility(View.GONE);
				mayLikeLayout.setVisibility(View.GONE);
			}
			
			try 
			{
				// A non-integer storage_counts gives -1.
				stock = Integer.parseInt(stockCount);
			} 
			catch (Exception e) 
			{
				stock = -1;
			}
			// Zero, negative or unknown stock resets the counter to 0 and shows a short toast.
			if (stock < 1) 
			{
				updateCartButton(0);
				Toast.makeText(context, "\u6682\u65e0\u5e93\u5b58", Toast.LENGTH_SHORT).show();
			}
			String salesCount = CommonUtils.getStringOrEmpty(object, "sale_counts");
			spec = CommonUtils.getStringOrEmpty(object, "goods_spec");
			String imgurl = CommonUtils.getStringOrEmpty(object, "goods_desc");
			try 
			{
				// getString throws if either key is missing and parseInt throws on non-integers;
				// both cases land in the catch, which sets limitCount to 0. With limit_counts 5
				// and is_limited "1", limitCount becomes feeLimitSum instead of 5.
				String feelimit = object.getString("is_limited").trim();
				limitCount = Integer.parseInt(object.getString("limit_counts").trim());
				if(feelimit!=null && feelimit.trim().equals("1"))
				{
					limitCount = feeLimitSum;
				}
			} 
			catch (Exception e) 
			{
				limitCount = 0;
			}
			// These fields keep the raw strings, unlike limitCount, which holds the parsed or
			// substituted value.
			isDelay = CommonUtils.getStringOrEmpty(object, "is_delay");
			limitCountText = CommonUtils.getStringOrEmpty(object, "limit_counts");
			isLimited = CommonUtils.getStringOrEmpty(object, "is_limited");
			isRealtime = CommonUtils.getStringOrEmpty(object, "is_realtime");
			if (picUrl != null && !picUrl.equals("")) 
			{
				// Loads with the memory- and disk-caching options built in onCreate;
				// ImageLoadListener is given this activity.
				ImageLoader.getInstance().displayImage(picUrl, goodsImage, 
						imageOptions, new ImageLoadListener(this));
			}
			if (goodsName != null && !goodsName.equals("")) 
			{
				titleView.setText(goodsName);
			}
			// isMeaningfulString is checked before parseDouble; text that still doesn't parse
			// throws to the outer catch. The old price is shown struck through only when it is
			// above 0.
			if (CommonUtils.isMeaningfulString(oldPrice)&& Double.parseDouble(oldPrice) > 0) 
			{
				oldPriceView.setVisibility(View.VISIBLE);
				oldPriceView.setText("\uffe5" + oldPrice);
				oldPriceView.getPaint().setAntiAlias(true);//抗锯齿
				// setFlags replaces every paint flag, so anti-aliasing is kept by or-ing it with
				// the strike-through flag.
				oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);  
			} 
			else
			{
				oldPriceView.setVisibility(View.GONE);
			}
			if (price != null && !price.equals("")) 
			{
				newPriceView.setText("\uffe5" + price);
			}
			if (stockCount != null && !stockCount.equals("")) 
			{
				// Shows the parsed stock rather than stockCount, so an unparsable count appears as
				// -1.
				stockView.setText("\u5e93\u5b58\uff1a" + stock);
			}
			if (salesCount != null && !salesCount.equals("")) 
			{
				salesView.setText("\u9500\u91cf\uff1a" + salesCount);
			}
			if (spec != null && !spec.equals("")) 
			{
				sizeView.setText("\u89c4\u683c\uff1a" + spec);
			}
			if (imgurl != null && !imgurl.equals("")) 
			{
				descLayout.setVisibility(View.VISIBLE);
				// goods_desc holds HTML that is loaded directly with no base URL; SINGLE_COLUMN
				// lays its content out to fit the view width.
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);	
				webView.loadDataWithBaseURL(null, imgurl, "text/html","utf-8", null);
			} 
			else 
			{
				descLayout.setVisibility(View.GONE);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
    

	/**
	 * Created in onCreate on the UI thread, so its messages are handled on that thread.
	 */
	class ResultHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1://显示cartnum
				// With nothing in the cart yet the counter starts at 1; otherwise it starts at the
				// amount already in the cart.
				if (cartNum < 1) {
					updateCartButton(1);
				} else {
					updateCartButton(cartNum);
				}
				break;
			case 2://调用返回数据
				// Result code -1 is RESULT_OK. Callers from homepage get only that code; others
				// also get goodsId, pos and the counter text.
				if (fromPage != null && fromPage.equals("homepage")) {
					Intent temintent = new Intent();
					setResult(-1, temintent);
				} else {
					String goodsnum = numEdit.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("pos", pos);
					intent.putExtra("goodsNum", goodsnum);
					setResult(-1, intent);
				}
				// The sqlnum broadcast is sent in both cases before the activity finishes.
				Intent intent = new Intent();
				intent.setAction("sqlnum");
				sendBroadcast(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 猜你喜欢商品跳转监听
	 */
	@Override
	public void onItemClick(View view, View v, int position,int resId) 
	{
		// Only taps on linear_goodsdetail_item open a detail. The new instance gets just the id,
		// so its frompage is null and its pos is -1, and it is started without waiting for a
		// result.
		switch (resId) 
		{
			case R.id.linear_goodsdetail_item:
				String id_s = (String) ((HashMap) recommendList.get(position)).get("gid");
				Intent intent = new Intent(this, GoodsDetailActivity.class);
				intent.putExtra("id", id_s);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
