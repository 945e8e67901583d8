/*
 * Shows one exchangeable item by id and lets the user order a quantity of it. onCreate sets image
 * options and binds views, reads the id from the launching extras and requests the detail.
 * parseDetail fills the labels from the reply and makes the exchange button clickable only when
 * usable times remain, event credit covers the price and status is 1. exchange posts the id and
 * count to the order endpoint, and showExchangeResult toasts on status 1. The plus, minus and
 * submit listeners each receive the activity itself.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {
	Context context;
	private com.android.volley.RequestQueue requestQueue;

	private ImageView exchangeImage;
	private TextView titleText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView overTimeText;
	private TextView limitNumText;
	private TextView surplusNumText;
	private TextView contentText;
	private TextView priceText;
	private Button exchangeButton;
	/**
	 * Built once in onCreate: it caches in memory and on disk, uses the loading icon both while
	 * loading and on failure, and decodes as RGB_565 at two bytes per pixel. parseDetail uses it
	 * for the item image.
	 */
	private DisplayImageOptions displayOptions;
	private TextView oneUnitText;
	private TextView twoUnitText;
	EditText numEdit;
	String usableTimes;
	LinearLayout emptyLayout;
	TextView emptyText;
	private String detailUrl = "https://appserv.example/index.php?g=api&c=exchange&m=detail";
	private String orderUrl = "https://appserv.example/index.php?g=api&c=exchange&m=order";
	/**
	 * Stays empty when the intent has no extras, and loadDetail is still called with it.
	 */
	String id = "";
	/**
	 * Reused by every exchange call. put overwrites id and counts, so each post carries only the
	 * latest values.
	 */
	private HashMap params = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_view);

		// display options for the item image
		displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
		.showImageOnLoading(R.drawable.loading_image_icon)
		.showImageOnFail(R.drawable.loading_image_icon)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		initTitleBar();
		showEmptyView();
		initViews();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the extras have no id, getString returns null and the URL ends with &id=null.
			id = bundle.getString("id");
		}
		loadDetail(id);

	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	private void showEmptyView() {
		emptyLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceImage = (ImageView) findViewById(R.id.iv_replace_image);
		emptyText = (TextView) findViewById(R.id.tv_replace_txt);
		// emptyText is made visible here but only gets text when parseDetail fails.
		emptyText.setVisibility(View.VISIBLE);
		replaceImage.setImageResource(R.drawable.no_data_icon);

	}

	/**
	 * The count is sent as given in the counts field; no range check is done here.
	 */
	protected void exchange(String id, String count) {
		params.put("id", id);
		params.put("counts", count);
		CommonUtils.postRequest(context,new ExchangeResponseListener2(this),requestQueue,orderUrl,params,null);
	}

	/**
	 * Only status 1 produces a toast; any other value is ignored here.
	 */
	void showExchangeResult(int status) {
		switch (status) {
		case 1:
			Toast.makeText(context, "兑换成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		exchangeImage = (ImageView) findViewById(R.id.exchange_image);
		titleText = (TextView) findViewById(R.id.exchange_title);
		startTimeText = (TextView) findViewById(R.id.exchange_start_time);
		endTimeText = (TextView) findViewById(R.id.exchange_end_time);
		overTimeText = (TextView) findViewById(R.id.exchange_over_time);
		limitNumText = (TextView) findViewById(R.id.exchange_limit_num);
		surplusNumText = (TextView) findViewById(R.id.exchange_surplus_num);
		contentText = (TextView) findViewById(R.id.exchange_content);
		priceText = (TextView) findViewById(R.id.exchange_price);
		oneUnitText = (TextView) findViewById(R.id.exchange_one_unit);
		twoUnitText = (TextView) findViewById(R.id.exchange_two_unit);
		ImageView minuesButton = (ImageView) findViewById(R.id.exchange_iv_minus);
		ImageView addButton = (ImageView) findViewById(R.id.exchange_iv_add);
		numEdit = (EditText) findViewById(R.id.exchange_et_num);
		addButton.setOnClickListener(new IncreaseClickListener(this));
		minuesButton.setOnClickListener(new DecreaseClickListener(this));
		exchangeButton = (Button) findViewById(R.id.exchange_btn);
		exchangeButton.setOnClickListener(new SubmitClickListener(this));
	}

	private void initTitleBar() {
		ImageView topLeft = (ImageView) findViewById(R.id.top_left_icon);
		topLeft.setVisibility(View.VISIBLE);

		topLeft.setOnClickListener(new ExchangeCloseClickListener(this));

		ImageView topRight = (ImageView) findViewById(R.id.top_right_icon);
		topRight.setVisibility(View.GONE);

		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.exchange);
	}

	 private void loadDetail(String id){
		LoadingDialog.show(context,getResources().getString(R.string.home_txt_loading));
		// With id 42, the URL is the detail URL followed by &id=42.
		String url = String.format(detailUrl+"&id=%s",id);
		CommonUtils.getRequest(context,new ExchangeResponseListener(this),requestQueue,url,null);

	}
	/**
	 * Every key is read before any view is touched. If any of the thirteen keys is missing, no
	 * label changes and only the placeholder with its error text appears.
	 */
	protected void parseDetail(String replyData) {
		try {
			JSONObject json = new JSONObject(replyData);
			String imgUrl = json.getString("img_url");
			String title = json.getString("title");
			String startTime = json.getString("stime");
			String endTime = json.getString("etime");
			String overTime = json.getString("out_time");
			String signleCount = json.getString("single_counts");
			String surplusNum = json.getString("hasSurplusTimes");
			String content = json.getString("content");
			String price = json.getString("price").trim();
			String units = json.getString("units");
			String credit = json.getString("event_credit").trim();
			String status = json.getString("status").trim();
			usableTimes = json.getString("usableTimes").trim();

			// Each value is shown only when non-empty, so blank fields keep the layout's default
			// text.
			if (imgUrl != null && !imgUrl.equals("")) {
				ImageLoader.getInstance().displayImage(imgUrl, exchangeImage, displayOptions);
			}
			if (title != null && !title.equals("")) {
				titleText.setText(title);
			}
			if (startTime != null && !startTime.equals("")) {
				// Start, end and expiry times go through formatFullDateTime before display.
				startTimeText.setText(CommonUtils.formatFullDateTime(startTime));
			}
			if (endTime != null && !endTime.equals("")) {
				endTimeText.setText(CommonUtils.formatFullDateTime(endTime));
			}
			if (overTime != null && !overTime.equals("")) {
				overTimeText.setText(CommonUtils.formatFullDateTime(overTime));
			}
			if (signleCount != null && !signleCount.equals("")) {
				limitNumText.setText(signleCount);
			}
			if (surplusNum != null && !surplusNum.equals("")) {
				surplusNumText.setText(surplusNum);
			}
			if (content != null && !content.equals("")) {
				contentText.setText(content);
			}
			if (price != null && !price.equals("")) {
				priceText.setText(price);
			}
			if (units != null && !units.equals("")) {
				// The same unit text fills both unit labels.
				oneUnitText.setText(units);
			    twoUnitText.setText(units);
			}
			// Example: credit 120, price 100, usableTimes 2 and status 1 make the button red and
			// clickable. Credit 80 with the same values turns it grey and unclickable.
			try{
				double c = Double.parseDouble(credit);
				double p = Double.parseDouble(price);
				int t = Integer.parseInt(usableTimes);
			    if(t > 0 && c >= p && status != null && status.equals("1")){
				  exchangeButton.setBackgroundResource(R.drawable.red_round_back);
				  exchangeButton.setClickable(true);
				}else{
				  exchangeButton.setBackgroundResource(R.drawable.grey_deep_round_back);
				  exchangeButton.setClickable(false);
				}
			}catch (Exception e){
				 // Non-numeric credit, price or usableTimes lands here and disables the button
				 // just as a failed check does.
				 exchangeButton.setBackgroundResource(R.drawable.grey_deep_round_back);
				 exchangeButton.setClickable(false);
			     e.printStackTrace();	
			}
		} catch (Exception e) {
			// Any failure while reading the reply shows the placeholder with a fixed error text.
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("数据异常");
			e.printStackTrace();
		}

	}
}
