/*
 * Shows a paged list of nearby group-buy deals from one GET endpoint, with pull-to-refresh and
 * load-more on a CustomListView. loadPage requests the current page and tags the request as a
 * refresh (0) or a load-more (1). parseNearbyGroups turns the reply into string maps, appends them
 * to dataList, which the adapter shares, and decides whether more pages remain. onRefresh resets
 * the page and the list before loading, while onLoadMore asks for whatever page the last parse
 * left.
 */
package com.rentelix.home.group_buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.NearbyGroupAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupNearbyListActivity extends BaseActivity implements ItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadListener {

	Context										context;
	NearbyGroupAdapter 							adapter;
	private CustomListView						listView;
	private RequestQueue						requestQueue;
	private LinearLayout						noDataLayout;
	
	private final  String 						listUrl = "https://appserv.shop.example/api/tuan/index";
	/**
	 * 1-based page number sent as p. It advances only when a page is appended and is not the last
	 * one.
	 */
	private int 								page = 1;
	ArrayList<HashMap<String, String>>			dataList = new ArrayList<HashMap<String,String>>();
	/**
	 * firstLoad limits the loading dialog to the first request. initialLoadPending lets the first
	 * parsed reply, of any kind, send message 1 to handler once.
	 */
	private boolean firstLoad = true, initialLoadPending = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nearbygroup_activity);
		
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		initTopBar();
		initNoDataView();
		initListView();
		loadPage(0);
	}
	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	private void initNoDataView() {
		noDataLayout = (LinearLayout)findViewById(R.id.ll_replace_view);
		ImageView noDataImgView = (ImageView)findViewById(R.id.iv_replace_image);
		TextView noDataTxtView = (TextView)findViewById(R.id.tv_replace_txt);
		noDataTxtView.setVisibility(View.VISIBLE);
		noDataTxtView.setText(R.string.home_group_no_data);
		noDataImgView.setImageResource(R.drawable.no_data_icon);
		
	}
	/**
	 * type is 0 for the initial load and refresh and 1 for load-more, and is handed to the reply
	 * listener.
	 */
	private void loadPage(int type) {
		if(firstLoad){
			LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
			firstLoad = false;
		}
		String geturl = String.format(listUrl+"?p=%s",page);
		CommonUtils.getRequest(context, new NearbyListResponseListener(this,type
                ), requestQueue, geturl, null);
	}
	/**
	 * Only showType 1 is parsed; otherwise listData stays empty and the empty branches below run.
	 * Each item keeps its fields as strings, plus surplus_time as text and its formatted duration
	 * split into hours, minutes and seconds.
	 */
	protected void parseNearbyGroups(String respStr, int showType, int loadType) {
		 ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String,String>>();
		 int total=0;
		 if(showType == 1){
		      try{
		    	  JSONObject jsonObj = new JSONObject(respStr);
		    	  total = CommonUtils.getIntOrZero(jsonObj, "total");
		    	  JSONArray jsonArr = CommonUtils.getJsonArrayOrNull(jsonObj,"items");
		    	  if(jsonArr != null){
		    		  for(int i = 0; i < jsonArr.length(); i++){
		    			  HashMap<String, String> subMap = new HashMap<String, String>();
		    			  JSONObject groupJSON = jsonArr.optJSONObject(i);
		    			  String id = CommonUtils.getStringOrEmpty(groupJSON, "group_id");
		    			  String pic = CommonUtils.getStringOrEmpty(groupJSON, "goods_pic");
		    			  String name = CommonUtils.getStringOrEmpty(groupJSON, "goods_name");
		    			  String price = CommonUtils.getStringOrEmpty(groupJSON, "original_price");
		    			  String tuanPrice = CommonUtils.getStringOrEmpty(groupJSON, "tuan_price");
		    			  String tuanPeople = CommonUtils.getStringOrEmpty(groupJSON, "tuan_people");
		    			  String payUser = CommonUtils.getStringOrEmpty(groupJSON, "pay_user");
		    			  String discount = CommonUtils.getStringOrEmpty(groupJSON, "discount");
		    			  int surplus_time = CommonUtils.getIntOrZero(groupJSON, "surplus_time");
		    			  String complete = CommonUtils.getStringOrEmpty(groupJSON, "complete");
		    			  String timeH, timeM, timeS;
						  // The formatted time is cut at characters 0-2, 2-4 and 4-6, so a string
						  // such as 013005 gives 01, 30 and 05. Any failure, such as a shorter
						  // string, sets all three parts to 00.
						  try {
                              String restTime  = CommonUtils.formatDurationFromSeconds(surplus_time);
                              timeH = restTime.substring(0, 2);
						      timeM = restTime.substring(2, 4);
						      timeS = restTime.substring(4, 6);
						  } catch (Exception e) {
							e.printStackTrace();
							timeS = "00";
							timeM = "00";
							timeH = "00";
						  }
		    			  subMap.put("id", id);
		    			  subMap.put("pic", pic);
		    			  subMap.put("name", name);
		    			  subMap.put("price", price);
		    			  subMap.put("tuan_price", tuanPrice);
		    			  subMap.put("tuan_people", tuanPeople);
		    			  subMap.put("pay_user", payUser);
		    			  subMap.put("discount", discount);
		    			  subMap.put("surplus_time", surplus_time+"");
		    			  subMap.put("complete", complete);
		    			  subMap.put("time_H", timeH);
		    			  subMap.put("time_M", timeM);
		    			  subMap.put("time_S", timeS);
		    			  listData.add(subMap);
		    		  }
		    	  }
		      }catch(Exception e){
		    	  e.printStackTrace();
		      }
		 }
		 
		 // total is compared with page as a page count. With total 3, pages 1 and 2 append and
		 // advance page; page 3 appends, marks the end with setNoData(2) and leaves page at 3. An
		 // empty first page shows the no-data view, and an empty later page only marks the end. If
		 // total is 0, page never equals it, so every non-empty reply advances page.
		 if(listData.size() == 0 && page == 1) {
       	  noDataLayout.setVisibility(View.VISIBLE);
       	  listView.setNoData(0);
       	  adapter.notifyDataSetChanged();
         } else if(listData.size() == 0 && page != 1) {
           noDataLayout.setVisibility(View.GONE);
           listView.setNoData(2);
           adapter.notifyDataSetChanged();
       } else if(listData.size() != 0 && page == total) {
       	  listView.setNoData(2);
       	  dataList.addAll(listData);
       	  noDataLayout.setVisibility(View.GONE);
          adapter.notifyDataSetChanged();
       }
     else {
           listView.setNoData(1);
           noDataLayout.setVisibility(View.GONE);
           dataList.addAll(listData);
           adapter.notifyDataSetChanged();
           page++;
     }
		
		// Ends whichever indicator, refresh or load-more, matches the request type.
		if(listView != null && loadType == 0) {
            listView.finishRefresh();
        } else if(listView != null && loadType == 1) {
            listView.resetLoadMoreState();
        }
		 if(initialLoadPending){
	        	handler.sendEmptyMessage(1);
	        	initialLoadPending = false;
	        }
	}
	/**
	 * An instance field, so it exists before onCreate and before any reply reaches
	 * parseNearbyGroups.
	 */
	Handler handler = new NearbyListHandler(this);
	private void initTopBar() {
		ImageView top_left_icon =(ImageView)this.findViewById(R.id.top_left_icon);
		top_left_icon.setVisibility(View.VISIBLE);
		top_left_icon.setOnClickListener(new NearbyTopLeftBackListener(this));
		TextView title= (TextView)this.findViewById(R.id.top_title);
		title.setText(R.string.home_group_nearby);
	}
	private void initListView() {
		listView = (CustomListView)findViewById(R.id.lv_nearbygroup);
		adapter = new NearbyGroupAdapter(context, dataList, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}
	
	/**
	 * Only the attend button is handled. The group id at that position opens GroupOpenActivity
	 * with fromPage 2, and an empty id does nothing.
	 */
	@Override
	public void onItemClick(View parentView, View item, int position, int subAction) {
		switch(subAction) {
		case R.id.btn_nearbygroup_attend:
			String groupId = CommonUtils.getMapString(dataList.get(position), "id");
			if(CommonUtils.isMeaningfulString(groupId)){
				Intent it = new Intent(context,GroupOpenActivity.class);
				it.putExtra("groupId", groupId);	
				it.putExtra("fromPage", "2");
				startActivity(it);
			}
			break;
		}
	}
	@Override
	public void onRefresh() {
		// page is reset and the list cleared before the request. The adapter shares dataList, so
		// it is told at once.
		page = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		loadPage(0);
	}
	/**
	 * Requests the page value left by the last parse, which was already advanced after the
	 * previous appended page.
	 */
	@Override
	public void onLoadMore() {
		loadPage(1);
	}
	
}
