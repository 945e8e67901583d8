/*
 * Shows one group-buy order. onCreate reads orderId from the intent, binds the views and sends a
 * GET with OrderDetailResponse as its callback. The logistics and confirm buttons each hand the
 * activity to their own listener. confirmReceipt POSTs the id to the status endpoint, and
 * loadLogistics GETs tracking data. showLogistics lists a given list of entries in a dialog. Each
 * request first shows a loading dialog, and all requests share one Volley queue that is stopped in
 * onDestroy.
 */
package com.rentelix.home.group_buy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.LogisticsAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupOrderDetailActivity extends BaseActivity{

	Context context;
	private com.android.volley.RequestQueue requestQueue;
	public TextView goodsName, goodsPrice,statusText,payPrice,groupName,address,orderIdView,orderDate;
	public ImageView goodsImage,statusImage;
	public Button confirmButton,logisticsButton;
	LinearLayout bottomLayout;
	private String orderUrl = "https://appserv.example/api/tuan/order";
	private String setStatusUrl = "https://appserv.example/api/tuan/set_status";
	private String expressUrl = "https://appserv.example/api/tuan/express";
	/**
	 * Stays empty when the intent has no extras. It becomes null if extras lack the key, and the
	 * URL then carries the text null.
	 */
	String orderId = "";
	/**
	 * Unlike the local dialogs elsewhere, the logistics dialog is kept in a field; each call
	 * replaces the reference.
	 */
	private Dialog dialog;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.group_order_detail);
		context = this;
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.loading_image_icon)
		.showImageOnFail(R.drawable.loading_image_icon)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			orderId = bundle.getString("orderId");
		}
		// Must exist before loadOrder, which queues onto it.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		initTopBar();
		initViews();
		loadOrder(orderId);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers, so no further requests from this screen are processed
		// after it is gone.
		requestQueue.stop();
		super.onDestroy();
	}
	
	private void initViews()
	{
		bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
		logisticsButton = (Button)findViewById(R.id.btn_logistics);
		logisticsButton.setOnClickListener(new OrderDetailReloadListener(this));
		confirmButton = (Button)findViewById(R.id.btn_confirm_goods);
		confirmButton.setOnClickListener(new OrderDetailActionListener(this));
		statusImage = (ImageView)findViewById(R.id.iv_order_status_image);
		goodsImage = (ImageView)findViewById(R.id.iv_goods_image);
		goodsName = (TextView)findViewById(R.id.tv_goods_name);
		goodsPrice = (TextView)findViewById(R.id.tv_goods_price);
		statusText = (TextView)findViewById(R.id.tv_order_status_str);
		payPrice = (TextView)findViewById(R.id.tv_pay_price);
		address = (TextView)findViewById(R.id.tv_group_address);
		groupName = (TextView)findViewById(R.id.tv_group_name);
		orderIdView = (TextView)findViewById(R.id.tv_group_order_id);
		orderDate = (TextView)findViewById(R.id.tv_group_order_date);
	}
	
	/**
	 * POSTs a single id parameter to the status endpoint, with ConfirmReceiptResponse as the
	 * callback.
	 */
	void confirmReceipt(String id)
	{
		LoadingDialog.show(context, getResources().getString(R.string.home_group_submit_addr));
		HashMap params = new HashMap();
		params.put("id", id);
		CommonUtils.postRequest(context, new ConfirmReceiptResponse(this) , requestQueue, setStatusUrl, params, null);
	}
	
	final void loadLogistics(String id)
	{
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		// Example: id 7 gives .../tuan/express?id=7.
		String url = String.format(expressUrl+"?id=%s", id);
		CommonUtils.getRequest(context, new OrderTraceResponse(this) , requestQueue, url, null);
	}
	
	final void loadOrder(String id)
	{
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		// Example: id 7 gives .../tuan/order?id=7; the same queue carries the other two requests.
		String url = String.format(orderUrl+"?id=%s", id);
		CommonUtils.getRequest(context, new OrderDetailResponse(this) , requestQueue, url, null);
	}
	
	/**
	 * Opens a full-width dialog and lists the given entries through LogisticsAdapter.
	 */
	public void showLogistics(ArrayList list)
	{
		dialog = new Dialog(context,R.style.CustomDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getInstance().getScreenWidth();
		dialog.getWindow().setAttributes(layoutParams);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_logistics);
		window.setWindowAnimations(R.style.DialogWindowAnim); 
		// Looked up only after setContentView, because the list view exists only once the dialog
		// layout is inflated.
		ListView logisticsList = (ListView)dialog.findViewById(R.id.lv_logistics);
		LogisticsAdapter adapter = new LogisticsAdapter(context, list);
		logisticsList.setAdapter(adapter);
	}
	
	private void initTopBar() {
		ImageView leftMenuBtn = (ImageView) findViewById(R.id.top_left_icon);
		leftMenuBtn.setVisibility(View.VISIBLE);
		leftMenuBtn.setOnClickListener(new OrderDetailBackListener(this));
		TextView textView = (TextView) findViewById(R.id.top_title);
		textView.setText(R.string.home_my_group_detail);
	}
}
