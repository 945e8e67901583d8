/*
 * Shows one order's details and a rating form, and hands the order back to the caller on back
 * press. onCreate reads the "oid" and "pos" extras, starts the detail request and builds the
 * views. The detail response comes back through OrderCommentVolleyListener into showOrderDetail,
 * which fills the header views and queues an avatar image request. Tapping a star sets the star
 * images and a "1"/"0" tag on each star ImageView; getStarLevel reads those tags back. Both
 * requests share one Volley queue, which is stopped in onDestroy.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.ProblemAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderCommentActivity extends BaseActivity implements
		View.OnClickListener {

	Context context;
	String orderId = "";
	/**
	 * Row index from the "pos" extra, returned unchanged on back press so the caller can refresh
	 * that row.
	 */
	int position;
	ImageView headImageView;
	private TextView descView;
	private TextView xgjNameView;
	private TextView wechatView;
	private TextView phoneView;
	private TextView orderTimeView;
	private TextView sendDescView;
	private TextView orderIdView;
	EditText commentContent;
	Button submitButton;
	private RequestQueue requestQueue;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private GridView problemGrid;
	private SharedPreferences prefs;
	private String detailUrl = "https://api.service.example/index.php?g=api&c=steward&m=detail";
	private String saveCommentUrl = "https://api.service.example/index.php?g=api&c=steward&m=savecomment";
	/**
	 * Rows for the complaint grid; each map holds "key", "value" and an "isSel" flag that starts
	 * at "0".
	 */
	ArrayList<HashMap<String, String>> problems = new ArrayList<HashMap<String, String>>();
	ProblemAdapter adapter;
	/**
	 * Set by showOrderDetail from the "phone" field of the worker block.
	 */
	String xgjPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		setContentView(R.layout.order_comment_view);
		requestQueue = Volley.newRequestQueue(context);

		Intent paramIntent = getIntent();
		Bundle paramBundle = paramIntent.getExtras();
		// Without extras no detail request is made, orderId stays "", and only an error toast is
		// shown.
		if (paramBundle != null) {
			orderId = paramBundle.getString("oid");
			position = paramBundle.getInt("pos");
			loadOrderDetail();
		} else {
			Toast.makeText(context, R.string.home_data_error,
					Toast.LENGTH_SHORT).show();
		}

		initBackButton();
		initViews();
	}

	private void initViews() {
		orderIdView = (TextView) findViewById(R.id.com_tv_orderid);
		headImageView = (ImageView) findViewById(R.id.com_iv_xgj_headimage);
		descView = (TextView) findViewById(R.id.com_tv_xgj_desc);
		xgjNameView = (TextView) findViewById(R.id.com_tv_xgj_name);
		wechatView = (TextView) findViewById(R.id.com_tv_xgj_wx);
		phoneView = (TextView) findViewById(R.id.com_tv_xgj_phone);
		phoneView.setOnClickListener(new CallPhoneClickListener(this));
		orderTimeView = (TextView) findViewById(R.id.com_tv_order_time);
		sendDescView = (TextView) findViewById(R.id.com_tv_xgj_send_desc);
		star1 = (ImageView) findViewById(R.id.com_iv_star1);
		star2 = (ImageView) findViewById(R.id.com_iv_star2);
		star3 = (ImageView) findViewById(R.id.com_iv_star3);
		star4 = (ImageView) findViewById(R.id.com_iv_star4);
		star5 = (ImageView) findViewById(R.id.com_iv_star5);
		commentContent = (EditText) findViewById(R.id.com_et_comment_content);
		submitButton = (Button) findViewById(R.id.com_btn_sub_comment);
		submitButton.setOnClickListener(new OrderCommentSubmitListener(this));
		
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		
		// A missing preference gives "", which the JSONObject constructor rejects; the catch below
		// then leaves the complaint grid empty.
		String problemsInfo = prefs.getString("comment_complain", "");
		try {
			JSONObject pbs = new JSONObject(problemsInfo);
			// Each key/value pair of the stored JSON object becomes one grid row, in the
			// iterator's key order.
			for(Iterator iterator = pbs.keys();iterator.hasNext();){  
				HashMap problemMap = new HashMap();
				String key = iterator.next().toString();
				String value = pbs.getString(key);
				problemMap.put("key", key);
				problemMap.put("value", value);
				problemMap.put("isSel", "0");
				problems.add(problemMap);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		problemGrid = (GridView) findViewById(R.id.gv_problem);
		adapter = new ProblemAdapter(context, problems);
		problemGrid.setAdapter(adapter);
		problemGrid.setOnItemClickListener(new CommentItemClickListener(this));
	}
	
	private void initBackButton() {
		ImageView leftIcon = (ImageView) findViewById(R.id.com_top_left_icon);
		leftIcon.setOnClickListener(new OrderCommentDoneListener(this));
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean k;
		// Key code 4 is the Back key; checking repeat count 0 handles only the first press, not
		// auto-repeats.
		if ((paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0)) {
			Intent localIntent = new Intent();
			localIntent.putExtra("pos", position);
			localIntent.putExtra("oid", orderId);
			// The caller reads "oid" and "pos" from this result to reload that single order.
			setResult(RESULT_OK, localIntent);
			finish();
			k = true;
		} else {
			k = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return k;
	}
	
	private void loadOrderDetail() {
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		// For orderId "123" the request URL ends in "&oid=123".
		String detailUrl = this.detailUrl + "&oid=%s";
		String requestUrl = String.format(detailUrl, orderId);
		CommonUtils.getRequest(context, new OrderCommentVolleyListener(this), requestQueue,
				requestUrl, null);
	}

	final void showOrderDetail(String data, int resultCode) {
		try {
			// Only resultCode 1 is handled; any other value leaves all views as they were.
			if (resultCode == 1) {
				JSONObject detailObject = new JSONObject(data);
				JSONObject orderInfoObject = detailObject
						.getJSONObject("orderInfo");
				String orderNum = orderInfoObject.getString("order_sn");
				orderIdView.setText("订单号:" + orderNum);
				// Inner try, so a missing or bad time field skips only the time lines and the
				// worker block below is still filled.
				try {
					long orderCreateTime = orderInfoObject.getLong("order_time");
					String createTime = CommonUtils
							.formatTimestamp(orderCreateTime,
									new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
					orderTimeView.setText("下单时间：" + createTime);
					long sendTime = orderInfoObject.getLong("finish_time");
					// Minutes are whole seconds divided by 60; for example, order_time 1000 and
					// finish_time 2800 give 1800 / 60 = 30.
					sendDescView.setText("小管家在订单发起后" + (sendTime-orderCreateTime)/60 + "分钟送达");
					SpannableStringBuilder style = new SpannableStringBuilder(sendDescView.getText().toString());
					// The fixed prefix literal is nine characters and the suffix four, so the span
					// from index 9 to length − 4 colors only the minute count.
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#00cdb2")), 9, sendDescView.getText().toString().length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					sendDescView.setText(style);					
				} catch (Exception e) {
					e.printStackTrace();
				}

				JSONObject workInfoObject = detailObject
						.getJSONObject("workinfo");
				String xgjNickName = workInfoObject.getString("real_name");
				String xgjSign = workInfoObject.getString("username");
				String xgjHead = workInfoObject.getString("user_avatar");
				String xgjWechat = workInfoObject.getString("openid");
				xgjPhone = workInfoObject.getString("phone");
				// With an empty avatar URL no image request is queued, and the head image keeps
				// its layout default.
				if (xgjHead != null && !xgjHead.equals("")) {
					// Max width and height of 0 tell Volley not to scale the bitmap; RGB_565 uses
					// two bytes per pixel.
					ImageRequest imageRequest = new ImageRequest(xgjHead,
							new CommentImageResponseListener(this), 0, 0,
							Bitmap.Config.RGB_565, new CommentImageErrorListener(this));
					requestQueue.add(imageRequest);
				}
				descView.setText(xgjSign);
				xgjNameView.setText(xgjNickName);
				wechatView.setText("微信号:" + xgjWechat);
				phoneView.setText("【" + xgjPhone + "】");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each case resets all five stars, fills stars 1..n and tags only star n with "1", so the
		// tag marks the chosen rating.
		switch (v.getId()) {
		case R.id.com_iv_star1:
			resetStars();
			star1.setImageResource(R.drawable.star_sel);
			star1.setTag("1");
			problemGrid.setVisibility(View.VISIBLE);
			break;
		case R.id.com_iv_star2:
			resetStars();
			star1.setImageResource(R.drawable.star_sel);
			star2.setImageResource(R.drawable.star_sel);
			star2.setTag("1");
			problemGrid.setVisibility(View.VISIBLE);
			break;
		case R.id.com_iv_star3:
			resetStars();
			star1.setImageResource(R.drawable.star_sel);
			star2.setImageResource(R.drawable.star_sel);
			star3.setImageResource(R.drawable.star_sel);
			star3.setTag("1");
			problemGrid.setVisibility(View.VISIBLE);
			break;
		case R.id.com_iv_star4:
			resetStars();
			star1.setImageResource(R.drawable.star_sel);
			star2.setImageResource(R.drawable.star_sel);
			star3.setImageResource(R.drawable.star_sel);
			star4.setImageResource(R.drawable.star_sel);
			star4.setTag("1");
			problemGrid.setVisibility(View.VISIBLE);
			break;
		case R.id.com_iv_star5:
			resetStars();
			star1.setImageResource(R.drawable.star_sel);
			star2.setImageResource(R.drawable.star_sel);
			star3.setImageResource(R.drawable.star_sel);
			star4.setImageResource(R.drawable.star_sel);
			star5.setImageResource(R.drawable.star_sel);
			star5.setTag("1");
			// Five stars hide the complaint grid; any lower rating shows it.
			problemGrid.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Clears every star image and tag so that at most one star carries "1" after a tap.
	 */
	public void resetStars(){
		star1.setImageResource(R.drawable.star_com);
		star2.setImageResource(R.drawable.star_com);
		star3.setImageResource(R.drawable.star_com);
		star4.setImageResource(R.drawable.star_com);
		star5.setImageResource(R.drawable.star_com);
		star1.setTag("0");
		star2.setTag("0");
		star3.setTag("0");
		star4.setTag("0");
		star5.setTag("0");
	}
	
	/**
	 * Checks the tags in order 1..5 and returns the first star tagged "1"; for example, tapping
	 * star 3 tags only star3, giving 3.
	 */
	public int getStarLevel() {
		int level = 0;
		if(star1.getTag().equals("1")){
			level = 1;
		}else if(star2.getTag().equals("1")){
			level = 2;
		}else if(star3.getTag().equals("1")){
			level = 3;
		}else if(star4.getTag().equals("1")){
			level = 4;
		}else if(star5.getTag().equals("1")){
			level = 5;
		}
		return level;
	}

	/**
	 * Posts the given parameters to the save-comment endpoint; CommentSubmitResultListener
	 * receives the result.
	 */
	protected void saveComment(HashMap commentParams){
		CommonUtils.postRequest(context, new CommentSubmitResultListener(this), requestQueue, 
				saveCommentUrl, commentParams, null);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers so no further responses are processed once the
		// activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
