/*
 * Shows the vouchers that apply to the goods in `selectedGoods` and lets the user pick at most
 * one. The "couponCode" extra pre-checks the matching voucher, and `onItemClick` keeps
 * `selectedCode`, `selectedPrice` and `selectedTitle` in step with the checked row. Loading starts
 * from `CouponLoadRunnable` on a separate thread. `RefreshHandler`, built on the main thread in
 * `onCreate`, runs `requestCoupons(0)` when it gets message what 1. Pull-to-refresh clears the
 * list and requests again; load-more fetches nothing.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.VoucherAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.AutoListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponUseActivity extends BaseActivity implements ItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener
{
	Context context;
	private VoucherAdapter couponAdapter;
	AutoListView listView;
	private LinearLayout headerView;
	private ArrayList couponList = new ArrayList();
	private TextView emptyText;
	private TextView availableText;
	private Button useButton;
	
	private com.android.volley.RequestQueue requestQueue;
	private String accordCouponUrl = "https://appserv.example/index.php?g=api&c=steward&m=accordcoupon";
	
	/**
	 * These hold the current choice: they start from the intent, and `selectedTitle` is set only
	 * when a loaded voucher's code matches.
	 */
	String selectedCode;
	String selectedPrice;
	String selectedTitle;
	
	RefreshHandler refreshHandler;
	
	CartDatabase helper;
	
	/**
	 * Must be set before `requestCoupons` runs; `onRefresh` skips the request while it is null.
	 */
	List  selectedGoods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_use_view);
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		helper = new CartDatabase(this);
		
		Intent intent = getIntent();
		selectedCode = intent.getStringExtra("couponCode");
		selectedPrice = intent.getStringExtra("couponPrice");
		
		refreshHandler = new RefreshHandler();
		initTopBar();
		// `initViews` replaces `couponList` with a new list, so it must run before the adapter is
		// built over that list.
		initViews();
		
		couponAdapter = new VoucherAdapter(this,couponList,this,"");
		// The header is added before `setAdapter`, which older `ListView` versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(couponAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		startLoadThread();
	}
	
	@Override
	protected void onDestroy()
	{
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * 根据所选商品请求可用优惠券
	 * @param type
	 */
	private void requestCoupons(int type)
	{
		// Sends one indexed pair per goods item; for two items the fields are gid[0],
		// goods_counts[0], gid[1] and goods_counts[1]. The `type` goes into the extra "what" map
		// and into the listener.
		LoadingDialog.show(context, "正在加载");
		
		HashMap params = new HashMap();
		for(int i = 0;i < selectedGoods.size();i++)
		{
			GoodsItem item = (GoodsItem)selectedGoods.get(i);
			String gid = item.goodsId;
			int num = item.goodsNum;
			params.put("gid[" + i + "]", gid);
			params.put("goods_counts[" + i + "]", num + "");
		}
		
		HashMap temp = new HashMap();
		temp.put("what", type + "");
		
		CommonUtils.postRequest(context, new CouponUseResponseListener(this, type), requestQueue, accordCouponUrl, params,temp);
	}

	/**
	 * 请求到优惠券后对列表进行操作
	 * @param result
	 * @param type
	 */
	protected void onCouponsLoaded(String result,int type)
	{
		// Expects an object with an int "total" and an array "rs" whose items hold a title, money,
		// code and "attr" array. A parse error keeps the vouchers read so far. New vouchers are
		// added after `couponList`; a refresh clears that list beforehand.
		emptyText.setVisibility(View.GONE);
		ArrayList couponArray = new ArrayList();
		try
		{
			JSONObject json = new JSONObject(result);
			int total = json.getInt("total");
			
			availableText.setText("可用抵价券( "+total+"张)");
			
			JSONArray rs = json.getJSONArray("rs");
			for(int i = 0;i < rs.length();i++)
			{
				// A new map is made for each row, so the shared `couponItem` field holds only the
				// last parsed voucher afterwards.
				couponItem = new HashMap();
				JSONObject json2 = rs.optJSONObject(i);
				String couponTitle = json2.getString("coupon_title");
				String couponMoney = json2.getString("coupon_money");
				String couponCode = json2.getString("coupon_code");
				
				JSONArray attrs = json2.getJSONArray("attr");
				String attr1 = getAttrAt(attrs, 0);
				String attr2 = getAttrAt(attrs, 1);
				String attr3 = getAttrAt(attrs, 2);
				String attr4 = getAttrAt(attrs, 3);
				
				couponItem.put("title", couponTitle);
				couponItem.put("money", couponMoney);
				couponItem.put("one", attr1);
				couponItem.put("two", attr2);
				couponItem.put("three", attr3);
				couponItem.put("four", attr4);
				couponItem.put("code", couponCode);
				
				// When no code was preselected, every row starts unchecked.
				if(CommonUtils.isMeaningfulString(selectedCode))
				{
					if(selectedCode.equals(couponCode))
					{
						couponItem.put("ischeck", "true");
						selectedTitle = couponTitle;
					}
					else
					{
						couponItem.put("ischeck", "false");
					}
				}
				else
				{
					couponItem.put("ischeck", "false");
				}
				couponArray.add(couponItem);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Type 0 (a refresh) ends with `loadData` and type 1 ends with `finishLoad`.
		if(listView != null && type == 0)
		{
			listView.loadData();
		}
		else if(listView != null && type == 1)
		{
			listView.finishLoad();
		}
		if(couponArray.size() == 0)
		{
			listView.setNoData(2);
			couponAdapter.notifyDataSetChanged();
		}
		else
		{
			listView.setNoData(0);
			couponList.addAll(couponArray);
			couponAdapter.notifyDataSetChanged();
		}
		
		// The empty message depends on the whole list, not on this batch, so an empty load-more
		// page keeps earlier vouchers visible.
		if(couponList.size() == 0)
		{
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("暂无票据");
		}
	}
	
	private void initViews()
	{
		listView  = (AutoListView)findViewById(R.id.lv_coupon);
		couponList = new ArrayList();
		headerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.voucher_headview, null);
		emptyText = (TextView)findViewById(R.id.tv_nodata);
		availableText = (TextView)headerView.findViewById(R.id.tv_voucher_headview_acailable);
		useButton = (Button)findViewById(R.id.btn_coupon_use_view);
		useButton.setOnClickListener(new CouponConfirmClickListener(this));
	}
	
	private void initTopBar()
	{
		ImageView topLeftIcon = (ImageView)findViewById(R.id.top_left_icon);
		topLeftIcon.setVisibility(View.VISIBLE);
		topLeftIcon.setOnClickListener(new CouponSubmitClickListener(this));
		
		ImageView topRightIcon = (ImageView)findViewById(R.id.top_right_icon);
		topRightIcon.setVisibility(View.GONE);
		
		TextView topTitle = (TextView)findViewById(R.id.top_title);
		topTitle.setText(R.string.use_coupon);
	}
	
	@Override
	public void onLoad()
	{
		// Load-more only ends the loading state and requests no further page.
		listView.finishLoad();
	}
	
	@Override
	public void onRefresh()
	{
		if(selectedGoods == null)
		{
			listView.loadData();
			return;
		}
		couponList.clear();
		requestCoupons(0);
	}
	
	/**
	 * Scratch map reused by `onCouponsLoaded` while it builds rows.
	 */
	HashMap couponItem;
	
	@Override
	public void onItemClick(View parent,View childView,int itemLayoutId,int position)
	{
		switch(itemLayoutId)
		{
			case R.id.ll_voucher_top:
			{
				HashMap temp = (HashMap)couponList.get(position);
				String isCheck = (String)temp.get("ischeck");
				// `isCheck` is read before the change, so a row unchecked by the first branch is
				// not checked again by the second: a tap on the checked row clears the choice, and
				// a tap on another row moves it.
				if(isCheck.equals("true"))
				{
					((HashMap)couponList.get(position)).put("ischeck", "false");
					selectedTitle = "";
					selectedPrice = "";
					selectedCode = "";
				}
				if(isCheck.equals("false"))
				{
					for(int i = 0;i < couponList.size();i++)
					{
						((HashMap)couponList.get(i)).put("ischeck", "false");
					}
					((HashMap)couponList.get(position)).put("ischeck", "true");
					
					selectedTitle = (String)((HashMap)couponList.get(position)).get("title");
					selectedPrice = (String)((HashMap)couponList.get(position)).get("money");
					selectedCode = (String)((HashMap)couponList.get(position)).get("code");
				}
				couponAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Returns "" when the index is out of range, which is caught, or when the element is JSON
	 * null, which `getString` gives as "null". For example, ["a", null] yields "a", "", "" and ""
	 * for indexes 0 to 3.
	 */
	public String getAttrAt(JSONArray json,int index)
	{
		String str = "";
		try
		{
			str = json.getString(index).trim();
			if(str == null || str.equals("null"))
			{
				str = "";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	private void startLoadThread()
	{
		// The runnable runs off the main thread, so any UI or Volley work it starts goes through
		// `RefreshHandler`.
		new Thread(new CouponLoadRunnable(this)).start();
	}
	
	class RefreshHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Only what 1 is handled, and it always requests with type 0, the refresh path.
			switch(msg.what)
			{
				case 1:
				{
					requestCoupons(0);
					break;
				}
			}
		}
	}
}
