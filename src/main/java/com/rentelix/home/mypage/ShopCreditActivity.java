/*
 * Shows the user's point balance and a paged grid of exchangeable goods, both fetched with
 * CommonUtils.getRequest on a Volley queue that this activity owns. onCreate builds the views
 * first and then sends the balance request and the request for page 1; separate listener classes
 * call back into showCredit and parseGoods. parseGoods appends each page to the goods list that
 * the adapter shares, advances page only when the page brought items, and ends any pull animation.
 * Pull-down refresh is disabled, so only pulling up at the footer loads more.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.ShopCreditAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换积分
 */
public class ShopCreditActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	
	Context context;
	PullToRefreshView refreshView;
	private GridView gridView;
	private TextView integralView;
	private ShopCreditAdapter adapter;
	private com.android.volley.RequestQueue requestQueue;
	private LinearLayout replaceView;
	/**
	 * Next page to request. It starts at 1 and grows by one only after a non-empty page is parsed,
	 * so an empty or failed page is requested again on the next pull.
	 */
	private int page=1;
	/**
	 * Backing list handed to ShopCreditAdapter in initViews. Items are only appended in place, so
	 * the adapter keeps working on this same list object.
	 */
	ArrayList<HashMap<String,Object>> goods = new ArrayList<HashMap<String,Object>>();
	
	//兑换积分URL
	private String goodsUrl = "https://appserv.example/index.php?g=api&c=exchange&m=index";
	//积分余额URL
	private String creditUrl = "https://appserv.example/index.php?g=api&c=user&m=credit";
	/**
	 * Last balance read from event_credit; stays empty until showCredit parses a reply.
	 */
	private String credit = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_credit_view);
		
		context = this;
		// One queue per activity, stopped in onDestroy so pending replies are dropped once the
		// screen closes.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		
		initTopBar();
		
		initReplaceView();
		
		// Must run before the loads, because the callbacks write to integralView, adapter and
		// refreshView.
		initViews();
		
 		loadCredit();
		loadGoods();
	}
	
	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * 获取积分余额
	 * */
	private void loadCredit(){
		CommonUtils.getRequest(context, new ShopCreditVolleyListener(this), requestQueue, creditUrl, null);
	}
	
	/**
	 * 解析获取到的网络数据
	 * @param result
	* */
	final void showCredit(String result) {
		try {
			// Any parse failure, such as a missing event_credit key, is only logged and leaves the
			// balance text as it was.
			JSONObject creditObj = new JSONObject(result);
			credit = creditObj.getString("event_credit");
			integralView.setText(credit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void initReplaceView() {
		replaceView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView replaceTxt = (TextView) findViewById(R.id.tv_replace_txt);
		
		// Only the panel's content is set here; parseGoods makes the panel visible when page 1
		// comes back empty.
		replaceTxt.setVisibility(View.VISIBLE);
		replaceTxt.setText(R.string.home_no_creditgoods);
		replaceImage.setImageResource(R.drawable.no_data_icon);
	}
	
	private void loadGoods(){
		if(page==1){
			// The loading dialog is shown only for the first page; later pages rely on the footer
			// animation.
			LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		}
		String pageStr = "&p=%s";
		String url = goodsUrl+pageStr;
		// Example: with page 3 the request ends in &p=3.
		url = String.format(url, page);
		CommonUtils.getRequest(context, new ShopCreditExchangeListener(this), requestQueue, url, null);
	}
	
    protected void parseGoods(String result){
		// Local list that hides the field of the same name; parsed items collect here and are
		// merged into this.goods only if the page is non-empty.
		ArrayList<HashMap<String,Object>> goods = new ArrayList();
		try {
			JSONObject goodsObj = new JSONObject(result);
			JSONArray goodsArray = goodsObj.getJSONArray("item");
			for(int i=0;i<goodsArray.length();i++){
				HashMap<String,Object> map = new HashMap<String, Object>();
				JSONObject goodObj = goodsArray.optJSONObject(i);
				// getString throws if any key is missing, which jumps to the catch; items
				// completed before the failing one are kept.
				String id = goodObj.getString("id");
				String title = goodObj.getString("title");
				String price = goodObj.getString("price");
				String units = goodObj.getString("units");
				String single_counts = goodObj.getString("single_counts");
				String stime = goodObj.getString("stime");
				String etime = goodObj.getString("etime");
				String img_url = goodObj.getString("img_url");
				
				map.put("id", id);
				map.put("name", title);
				map.put("pic", img_url);
				
				// Times are compared in seconds. Example: stime 100 and etime 200 with now 150
				// gives the in-progress label, now 50 gives the coming-soon label, now 250 gives
				// the ended label. Missing times give an empty status, and a non-numeric time
				// throws and ends parsing of the page.
				if(stime!=null&&!stime.equals("")&&etime!=null&&!etime.equals("")){
					if(Long.parseLong(stime)<=(System.currentTimeMillis()/1000)&&(System.currentTimeMillis()/1000)<=Long.parseLong(etime)){
						map.put("status", "正在进行"); 
					}else if(Long.parseLong(stime)>(System.currentTimeMillis()/1000)){
						map.put("status", "敬请期待");
					}else if(Long.parseLong(etime)<(System.currentTimeMillis()/1000)){
						map.put("status", "已经结束");
					}
				}else{
					map.put("status", "");
				}
				
				map.put("price", price);
				map.put("singleCounts", single_counts);
				map.put("units", units);
				goods.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An empty page 1 shows the no-goods panel; an empty later page only shows a toast. In
		// both cases page is left unchanged.
		if(goods.size()==0){
			if(page!=1){//最后一页：不是第一页
				Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
			}else{//最后一页：同时是第一页
				replaceView.setVisibility(View.VISIBLE);
			}
			
		}else{
			replaceView.setVisibility(View.GONE);
			this.goods.addAll(goods);
			adapter.notifyDataSetChanged();
			page++;
		}
		
		// Both completions run on every outcome, so the footer spinner stops even when the page
		// was empty or failed.
		if (refreshView != null) {
			//更新header
			refreshView.onHeaderRefreshComplete();
			//更新footer
			refreshView.onFooterRefreshComplete();
		}
	}
	
	private void initViews() {
		refreshView = (PullToRefreshView)findViewById(R.id.refresh_view);
		refreshView.setOnFooterRefreshListener(this);
		// Only load-more is enabled, and no header listener is registered, so onHeaderRefresh is
		// left empty.
		refreshView.setEnablePullLoadMoreDataStatus(true);
		refreshView.setEnablePullTorefresh(false);
		
		integralView = (TextView)findViewById(R.id.tv_shop_credit_view_integral);
		
		gridView=(GridView)findViewById(R.id.gv_shopcredit);
		adapter=new ShopCreditAdapter(context, goods);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ExchangeItemClickListener(this));
	}
	
	private void initTopBar() {
		ImageView topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
		topLeftIcon.setVisibility(View.VISIBLE);
		topLeftIcon.setOnClickListener(new ShopCreditCloseListener(this));
		
		ImageView topRightIcon = (ImageView) findViewById(R.id.top_right_icon);
		topRightIcon.setVisibility(View.GONE);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.shop_credit);
	}
	
	

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page held in page, which after any successful load is the first one not yet
		// fetched.
		loadGoods();
	}
	
}
