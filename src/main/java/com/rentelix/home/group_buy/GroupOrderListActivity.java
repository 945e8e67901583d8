/*
 * Shows the user's group-buy orders as a paged, pull-to-refresh list. onCreate builds the views
 * and requests page 1. Each request sends the current page number, and the response text reaches
 * parseOrders, which appends the rows to dataList, sets the list footer state and moves
 * currentPage on only when more pages remain. onRefresh goes back to page 1 and clears the rows
 * before requesting again, while onLoadMore requests whatever page currentPage holds. Tapping a
 * row's buttons opens either the open-group screen or the order-detail screen for that row.
 */
package com.rentelix.home.group_buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.GroupBuyAdapter;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团购订单列表
 * 
 */
public class GroupOrderListActivity extends BaseActivity implements
		ItemClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadListener {

	private String myOrdersUrl = "https://api.service.example/api/tuan/my";

	Context context;
	private LinearLayout noDataLayout;
	private RequestQueue requestQueue;
	private CustomListView listView;
	private GroupBuyAdapter adapter;

	/**
	 * Page number sent with the next request, starting at 1; parseOrders moves it forward and
	 * onRefresh puts it back to 1.
	 */
	private int currentPage = 1; // 分页页码
	private ArrayList dataList = new ArrayList(); // 列表数据
	/**
	 * Lets only the first loadOrders call show the loading dialog; refreshes and later pages load
	 * without it.
	 */
	private boolean isFirstLoad = true; // 标识：是否第一次加载数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.togethergroup_activity);

		context = this;
		requestQueue = Volley.newRequestQueue(context);

		initTopBar();
		initEmptyView();
		initListView();
		loadOrders(0);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue before teardown so queued requests are no longer dispatched once the
		// screen is gone.
		requestQueue.stop();
		super.onDestroy();
	}

	// 无数据时的显示
	private void initEmptyView() {
		noDataLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView imageView = (ImageView) findViewById(R.id.iv_replace_image);
		TextView txtView = (TextView) findViewById(R.id.tv_replace_txt);
		txtView.setVisibility(View.VISIBLE);
		txtView.setText(R.string.home_group_no_mydata);
		imageView.setImageResource(R.drawable.no_data_icon);
	}

	private void loadOrders(int type) {
		if (isFirstLoad) {
			LoadingDialog.show(context, getResources().getString(
					R.string.home_txt_loading));
			isFirstLoad = false;
		}

		// Sends the page as query parameter p, so a currentPage of 2 ends the URL with "?p=2".
		String requestUrl = String.format(myOrdersUrl + "?p=%s", currentPage);

		// type is 0 for the first load or a refresh and 1 for load-more, and it travels with the
		// response object.
		CommonUtils.getRequest(context,
				new OrderListResponse(this, type), requestQueue,
				requestUrl, null);
	}

	/**
	 * Text is parsed only when beforeData is 1; any other value, or JSON that fails to parse,
	 * leaves addList empty and falls into the empty branches below. Each item keeps its own field
	 * names as map keys, except status and status_str, which are stored as g_status and
	 * g_status_str.
	 */
	protected void parseOrders(String result, int beforeData, int type) {
		ArrayList addList = new ArrayList();
		int pages = 0;
		if (beforeData == 1) {
			try {
				JSONObject orderObject = new JSONObject(result);
				pages = CommonUtils.getIntOrZero(orderObject, "pages"); // 总共页数
				JSONArray itemArr = CommonUtils.getJsonArrayOrNull(orderObject,
						"items");

				if (itemArr != null) {
					for (int i = 0; i < itemArr.length(); i++) {
						HashMap addMap = new HashMap();
						JSONObject itemObj = itemArr.optJSONObject(i);

						String groupId = CommonUtils.getStringOrEmpty(itemObj,
								"group_id");
						String orderId = CommonUtils.getStringOrEmpty(itemObj,
								"order_id");
						String imagePath = CommonUtils.getStringOrEmpty(
								itemObj, "goods_pic");
						String goodsName = CommonUtils.getStringOrEmpty(
								itemObj, "goods_name");
						String goodsOldPrice = CommonUtils.getStringOrEmpty(
								itemObj, "original_price");
						String goodsNewPrice = CommonUtils.getStringOrEmpty(
								itemObj, "goods_price");
						String status = CommonUtils.getStringOrEmpty(itemObj,
								"status");
						String statusStr = CommonUtils.getStringOrEmpty(
								itemObj, "status_str");

						addMap.put("group_id", groupId);
						addMap.put("order_id", orderId);
						addMap.put("goods_pic", imagePath);
						addMap.put("goods_name", goodsName);
						addMap.put("original_price", goodsOldPrice);
						addMap.put("goods_price", goodsNewPrice);
						addMap.put("g_status", status);
						addMap.put("g_status_str", statusStr);
						addList.add(addMap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// With pages at 3, for example: an empty page 1 shows the no-data view; an empty later
		// page marks the end; a non-empty page 3 appends and marks the end without moving
		// currentPage; a non-empty page 1 or 2 appends and moves currentPage to the next page.
		if (addList.size() == 0 && currentPage == 1) {
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setNoData(0);
			adapter.notifyDataSetChanged();
		} else if (addList.size() == 0 && currentPage != 1) {
			noDataLayout.setVisibility(View.GONE);
			listView.setNoData(2);
			adapter.notifyDataSetChanged();
		} else if (addList.size() != 0 && currentPage == pages) {
			listView.setNoData(2);
			dataList.addAll(addList);
			noDataLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			listView.setNoData(1);
			noDataLayout.setVisibility(View.GONE);
			dataList.addAll(addList);
			adapter.notifyDataSetChanged();
			currentPage = currentPage + 1;
		}
		// Both calls run on every outcome, so the refresh and load-more indicators end even when
		// parsing failed.
		if (listView != null) {
			listView.finishRefresh();
			listView.resetLoadMoreState();

		}
	}

	private void initTopBar() {
		ImageView leftBtn = (ImageView) findViewById(R.id.top_left_icon);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new OrderListBackListener(this));
		TextView textView = (TextView) findViewById(R.id.top_title);
		textView.setText(R.string.home_my_group_list);
	}

	private void initListView() {
		listView = (CustomListView) findViewById(R.id.lv_togethergroup);
		// Replaces the list from the field initializer and builds the adapter from it; later code
		// only clears this list or appends to it and never reassigns it.
		dataList = new ArrayList();
		adapter = new GroupBuyAdapter(this, dataList, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	// 列表点击事件
	@Override
	public void onItemClick(View v, View parent, int groupPosition, int viewid) {
		Intent intent = new Intent();
		// groupPosition is used directly as an index into dataList.
		HashMap orderItem = (HashMap) dataList.get(groupPosition);
		// View ids other than the two buttons are ignored.
		switch (viewid) {
		case R.id.btn_togethergroup_opengroup: // 开团
			intent.setClass(context, GroupOpenActivity.class);
			intent.putExtra("groupId",
					CommonUtils.getMapString(orderItem, "group_id"));
			intent.putExtra("fromPage", "1");
			startActivity(intent);
			break;
		case R.id.btn_togethergroup_groupdetail:// 详情
			intent.setClass(context, GroupOrderDetailActivity.class);
			intent.putExtra("orderId",
					CommonUtils.getMapString(orderItem, "order_id"));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resets the page and clears the rows first, so page 1 replaces the old list instead of
		// being appended to it.
		currentPage = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		loadOrders(0);
	}

	@Override
	public void onLoadMore() {
		// Requests the page number parseOrders left in currentPage, with type 1.
		loadOrders(1);
	}

}
