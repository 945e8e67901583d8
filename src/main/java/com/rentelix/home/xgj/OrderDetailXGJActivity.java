/*
 * Shows one order's details, fetched from the server by the order id passed in the launching
 * intent, and lets the user pay, cancel, comment, share and contact the worker. onCreate binds the
 * title bar and the placeholder view, reads the extras and starts the detail request, then binds
 * the rest of the views. The reply reaches handleDetailResponse, which fills the lists and text
 * fields from the JSON and then calls updateStatusView to pick the visible bottom action panel.
 * Fields such as orderSn, goodsItems, statusMap and workerPhone hold state written by that parse
 * and read by later actions. Leaving the page, by the back key or after a WeChat pay request,
 * returns pos and oid to the caller.
 */
package com.rentelix.home.xgj;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.adapter.MultiGoodsAdapter;
import com.rentelix.home.adapter.SendInfoAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.NoScrollListView;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailXGJActivity extends BaseActivity {

	private NoScrollListView goodsListView;
	private NoScrollListView sendInfoListView;
	private TextView noSendInfoText;
	private TextView oidText;
	private TextView sendTimeText;
	private TextView coinText;
	private TextView couponText;
	private TextView finishTimeText;
	private TextView getAddressText;
	private TextView getDescText;
	private TextView getNameText;
	private TextView getPhoneText;
	private TextView orderTimeText;
	private TextView payTypeText;
	private TextView priceText;
	private TextView sendFeeText1;
	private TextView sendFeeText;
	private LinearLayout xgjLocLayout;
	/**
	 * Created and registered with the app id in onCreate.
	 */
	IWXAPI wxApi;

	private TextView xgjNameText;
	private TextView xgjNumText;
	private TextView xgjWxText;
	private TextView xgjPhoneText;
	ImageView xgjHeadImage;
	private Button toOpinionButton;
	private LinearLayout subOpinionLayout;
	private LinearLayout myOpinionLayout;
	private LinearLayout cancelLayout;
	private LinearLayout payLayout;
	private LinearLayout havePayLayout;
	private LinearLayout txtLayout;
	private LinearLayout sendLayout;
	private LinearLayout allViewLayout;

	private RequestQueue requestQueue;

	// opinionLayout
	private TextView optionNameText;

	private TextView commentContentText;// 评价内容
	private TextView commentTimeText;// 评价时间
	private TextView commentStarsText;// 评价星级
	private TextView commentComplainText;// 评价反馈

	// replaceLayout
	private LinearLayout replaceLayout;
	private TextView replaceText;

	/**
	 * requestPayParams posts order_sn to this endpoint.
	 */
	private final String payUrl = "https://api.example/index.php?g=api&c=steward&m=pay_param";// 微支付链接

	// IWXAPI是第三方app和微信通信的openapi接口
	IWXAPI wxPayApi;

	private String fromFlag;// 来源标记,为pay_order时弹出发红包提示
	private ImageView redPacketImage;// 红包
	/**
	 * Maps each index of setting.order_status, as a decimal string, to its status name, so "0" is
	 * the first entry. Both the order log and updateStatusView look names up here.
	 */
	private HashMap statusMap;
	private ArrayList orderLogList;

	/**
	 * Empty until the workinfo block of a detail reply sets it from the worker's phone field.
	 */
	String workerPhone = "";

	int pos;// 记录原来所在的位置
	/**
	 * loadOrderDetail appends oid as a query parameter.
	 */
	private String orderDetailUrl = "https://api.example/index.php?g=api&c=steward&m=detail";
	private String cancelUrl = "https://api.example/index.php?g=api&c=steward&m=cancel";
	String oid = "";// 订单详情页面唯一标记
	private String orderSn = "";// 订单号
	private boolean shouldFinishOnResume = false;// 发起微信支付后置位,返回本页面时finish
	/**
	 * One flat list of every row. A shop header row has type "1" and an empty id. Each of its
	 * goods follows as a type "2" row. It is replaced by a new list on each load, so reloads do
	 * not stack rows.
	 */
	private ArrayList goodsItems = new ArrayList();
	/**
	 * Rows actually handed to the goods adapter. filterGoods refills this same instance and never
	 * replaces it.
	 */
	private ArrayList displayGoods = new ArrayList();;
	/**
	 * Handler bound to this activity, built when the activity is constructed.
	 */
	Handler handler = new AlipayResultHandler(this);

	// 分享商品信息
	String shareTitle = "";
	String shareDes = "";
	String shareImage = "";
	String shareUrl = "";
	Dialog shareDialog;
	Dialog sendMoneyTipsDialog;

	Context context;
	MultiGoodsAdapter goodsAdapter;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// setContentView must come before every findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgj_order_detail);

		context = this;
		requestQueue = Volley.newRequestQueue(context);
		initTitleBar();
		// The placeholder is bound before the request starts, because the error path of
		// handleDetailResponse writes to it.
		initReplaceView();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			oid = bundle.getString("oid");
			pos = bundle.getInt("pos");
			fromFlag = bundle.getString("fromflag");

			// handleDetailResponse uses views bound in initViews further down. It relies on the
			// reply arriving on the main thread after onCreate has returned.
			loadOrderDetail();
		} else {
			// Without extras no request is made, and the page keeps its layout defaults.
			Toast.makeText(context, R.string.home_data_error, Toast.LENGTH_SHORT).show();
		}

		// initViews also shows the send-money tip dialog. This depends on fromFlag, which is set
		// only when extras exist.
		initViews();

		// 通过appid获得一个api接口
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// 将应用id注册到微信
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void onDestroy() {
		// Stops the request queue's dispatchers before the activity is torn down.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Prepares the view shown in place of the content when loading fails. Its text is later set to
	 * the server message or a data-error text.
	 */
	private void initReplaceView() {
		replaceLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceImage = (ImageView) findViewById(R.id.iv_replace_image);
		replaceText = (TextView) findViewById(R.id.tv_replace_txt);
		replaceText.setVisibility(View.VISIBLE);
		replaceImage.setImageResource(R.drawable.no_data_icon);
	}

	/**
	 * 微信支付后返回本页面,关闭本页面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The flag is set by sendPayRequest. It is cleared before finishing, so a second resume
		// cannot repeat the result.
		if (shouldFinishOnResume) {
			shouldFinishOnResume = false;
			Intent it = new Intent();
			// 返回位置对应的order,多个key
			it.putExtra("pos", pos);
			it.putExtra("oid", oid);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	private void loadOrderDetail() {
		// Shows a loading dialog, then issues a GET whose reply goes to handleDetailResponse
		// through the listener.
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		// For example, oid "123" gives the detail URL followed by "&oid=123".
		String url = String.format(orderDetailUrl + "&oid=%s", oid);
		CommonUtils.getRequest(context, new OrderPayResponseListener( this), requestQueue,
				url, null);
	}

	/**
	 * 解析订单详情并刷新界面
	 */
	final void handleDetailResponse(String json, int code, String msg) {
		// The outer try parses the blocks in order: share, goods, statuses, log, order info,
		// comment, red packet, then status panel. Any exception there shows the data-error
		// placeholder and returns before the worker block. The worker block has its own try, so a
		// failure there only leaves the worker fields unchanged.
		JSONObject jsStuff = null;
		JSONObject jsResult;
		try {
			// Only code 1 counts as success. Otherwise the server message goes both into the
			// placeholder and a toast, and allViewLayout keeps its current visibility.
			if (code != 1) {
				// 需要显示网络不给力的视图
				replaceLayout.setVisibility(View.VISIBLE);
				replaceText.setText(msg);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				return;
			}

			replaceLayout.setVisibility(View.GONE);
			allViewLayout.setVisibility(View.VISIBLE);

			jsResult = new JSONObject(json);

			// 【分享】---------------------------------------------------------
			JSONObject js_sendCoupon = jsResult.getJSONObject("sendCoupon");
			shareTitle = CommonUtils.getStringOrEmpty(js_sendCoupon, "share_title");
			shareDes = CommonUtils.getStringOrEmpty(js_sendCoupon, "share_des");
			shareImage = CommonUtils.getStringOrEmpty(js_sendCoupon, "share_image");
			shareUrl = CommonUtils.getStringOrEmpty(js_sendCoupon, "share_url");

			// 商品列表更新-----------------------------------------------------------------
			// 访问成功后更新商品列表
			JSONArray js_orderGoods = jsResult.getJSONArray("orderGood");
			goodsItems = new ArrayList();
			for (int i = 0; i < js_orderGoods.length(); i++) {
				HashMap shopMap = new HashMap();
				// optJSONObject returns null for an entry that is not an object. The getString
				// call that follows then throws, and the outer catch handles it.
				jsStuff = js_orderGoods.optJSONObject(i);
				String shopId = jsStuff.getString("shop_name");
				shopMap.put("id", "");
				shopMap.put("shopName", shopId);
				shopMap.put("type", "1");
				goodsItems.add(shopMap);

				JSONArray js_goodList = jsStuff.getJSONArray("good");

				for (int k = 0; k < js_goodList.length(); k++) {
					HashMap goodMap = new HashMap();
					jsStuff = js_goodList.optJSONObject(k);
					String goodsId = jsStuff.getString("id");
					String goodName = jsStuff.getString("goods_name");
					String goodNum = jsStuff.getString("goods_counts");
					String goodPrice = jsStuff.getString("goods_price");
					String img = jsStuff.getString("goods_pic");
					goodMap.put("id", goodsId);
					goodMap.put("name", goodName);
					goodMap.put("num", goodNum);
					goodMap.put("price", goodPrice);
					goodMap.put("pic", img);
					goodMap.put("type", "2");

					goodsItems.add(goodMap);
				}
			}

			// Each load starts collapsed, showing at most five rows. A new adapter is then built
			// over displayGoods.
			filterGoods(0);

			goodsAdapter = new MultiGoodsAdapter(context, displayGoods);
			goodsListView.setAdapter(goodsAdapter);

			// 更新状态码------------------------------------------------------------------
			JSONObject js_setting = jsResult.getJSONObject("setting");
			JSONArray js_statusArray = js_setting.getJSONArray("order_status");

			// For example, order_status ["a","b"] gives "0"→"a" and "1"→"b".
			statusMap = new HashMap();
			for (int i = 0; i < js_statusArray.length(); i++) {
				String statusName = js_statusArray.getString(i);
				statusMap.put(i + "", statusName);
			}

			JSONArray js_orderLogArray = jsResult.getJSONArray("orderLog");
			orderLogList = new ArrayList();
			// An empty log hides the list and shows the no-send-info text instead.
			if (js_orderLogArray.length() > 0) {
				noSendInfoText.setVisibility(View.GONE);
				sendInfoListView.setVisibility(View.VISIBLE);
				for (int i = 0; i < js_orderLogArray.length(); i++) {
					HashMap orderMap = new HashMap();
					jsStuff = js_orderLogArray.optJSONObject(i);
					String infoTime = jsStuff.getString("info_time");
					String orderStatus = jsStuff.getString("order_status");
					// Trimmed because the map keys are bare index strings: " 3" would not match
					// "3".
					orderStatus = orderStatus.trim();
					String username = jsStuff.getString("username");

					infoTime = CommonUtils.formatShortDateTime(infoTime);// 格式化时间
					orderMap.put("time", infoTime);
					orderMap.put("name", username);
					String statusStr = "";
					try {
						// HashMap.get does not throw on a missing key. An unknown status gives
						// null as statusName.
						statusStr = (String) statusMap.get(orderStatus);
					} catch (Exception e) {
					}
					orderMap.put("statusName", statusStr);
					orderLogList.add(orderMap);
				}
				SendInfoAdapter sendInfoAdapter = new SendInfoAdapter(context, orderLogList);
				sendInfoListView.setAdapter(sendInfoAdapter);

			} else {
				noSendInfoText.setVisibility(View.VISIBLE);
				sendInfoListView.setVisibility(View.GONE);
			}

			// 加载订单详情数据-------------------------------------------------------------------
			JSONObject js_orderInfo = jsResult.getJSONObject("orderInfo");
			// Stored for requestPayParams, which refuses to run while this is empty or "null".
			orderSn = js_orderInfo.getString("order_sn");
			// arrive_time_str feeds sendTimeText, while finish_time_str further down feeds
			// finishTimeText.
			String finishTime = CommonUtils.getStringOrEmpty(js_orderInfo, "arrive_time_str");
			String goodsCount = js_orderInfo.getString("goods_counts");
			String sendFee = js_orderInfo.getString("shipping_fee");
			String serviceFee = js_orderInfo.getString("purchase_fee");
			// The value is discarded, but getString still throws when the key is missing, sending
			// the whole parse to the data-error view.
			js_orderInfo.getString("goods_amount");
			String credited = js_orderInfo.getString("credit_offset");
			String couponOffset = js_orderInfo.getString("coupon_offset");
			js_orderInfo.getString("sales_offset");
			String orderTime = CommonUtils.getStringOrEmpty(js_orderInfo, "order_time_str");
			String allMoney = js_orderInfo.getString("order_amount");
			String getName = js_orderInfo.getString("username");
			String getPhone = js_orderInfo.getString("phone");
			String getAddress = js_orderInfo.getString("address");
			String getDesc = js_orderInfo.getString("desc");
			String payType = js_orderInfo.getString("pay_type");
			String sendTime = CommonUtils.getStringOrEmpty(js_orderInfo, "finish_time_str");

			// Each amount is rendered as HTML: grey label, red number, grey unit.
			String coinText1 = "<font color='#717071'>结邻币抵扣：" + "</font>" + "<font color='#f53646'>"
					+ credited + "</font>" + "<font color='#717071'>" + "元" + "</font>";
			coinText.setText(Html.fromHtml(coinText1));
			String couponText1 = "<font color='#717071'>抵价券抵扣：" + "</font>" + "<font color='#f53646'>"
					+ couponOffset + "</font>" + "<font color='#717071'>" + "元" + "</font>";
			couponText.setText(Html.fromHtml(couponText1));
			String sendFeeText2 = "<font color='#717071'>服务费：" + "</font>" + "<font color='#f53646'>"
					+ serviceFee + "</font>" + "<font color='#717071'>" + "元" + "</font>";
			sendFeeText1.setText(Html.fromHtml(sendFeeText2));

			// Any value isMeaningfulString rejects is shown with a placeholder suffix instead.
			if (CommonUtils.isMeaningfulString(orderTime)) {
				orderTimeText.setText("下单时间：" + orderTime);
			} else {
				orderTimeText.setText("下单时间：暂无");
			}

			getNameText.setText("收货人：" + getName);
			getPhoneText.setText("手机：" + getPhone);
			getAddressText.setText("地址：" + getAddress);
			if (CommonUtils.isMeaningfulString(getDesc)) {
				getDescText.setText("我的留言：" + getDesc);
			} else {
				getDescText.setText("我的留言：暂无");
			}

			payTypeText.setText("付款方式：" + payType);
			if (CommonUtils.isMeaningfulString(sendTime)) {
				finishTimeText.setText("送达时间：" + sendTime);
			} else {
				finishTimeText.setText("送达时间：暂无");
			}

			oidText.setText("订单号：" + orderSn);
			sendTimeText.setText("配送时间："
					+ finishTime);
			// For example, goods_counts "3" and order_amount "45.00" give "3件商品，45.00元".
			priceText.setText(goodsCount + "件商品" + "，" + allMoney + "元");
			sendFeeText.setText("（含运费" + sendFee + "元）");

			// 加载评价数据--------------------------------------------------
			try {
				JSONObject js_comment = jsResult.getJSONObject("comment");
				String commentTime = CommonUtils.getStringOrEmpty(js_comment, "infotime_str");
				String commentContent = js_comment.getString("content");
				String commentStars = js_comment.getString("stars");
				String complain = js_comment.getString("complain");

				commentContentText.setText("评价内容：" + commentContent);
				commentTimeText.setText("评价时间：" + commentTime);
				commentComplainText.setText("评价反馈：" + complain);
				commentStarsText.setText("评价星级：" + commentStars + "星");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 更新红包的显示
			int orderStatus = js_orderInfo.getInt("status");
			try {
				JSONArray js_doStatus = js_sendCoupon.getJSONArray("doStatus");
				// Each non-matching entry hides the red packet, and the first match shows it and
				// stops. For example, doStatus [7,11] with status 11 hides it, then shows it. An
				// empty doStatus leaves the visibility as it was.
				for (int i = 0; i < js_doStatus.length(); i++) {
					int status = js_doStatus.getInt(i);
					if (status == orderStatus) {
						redPacketImage.setVisibility(View.VISIBLE);
						break;
					} else {
						redPacketImage.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs last, after statusMap is rebuilt, because the panel title is looked up in it.
			updateStatusView(orderStatus);

		} catch (Exception e) {
			replaceLayout.setVisibility(View.VISIBLE);
			replaceText.setText("数据异常");
			return;
		}

		// 加载结邻管家的信息-------------------------------------------------------------------
		try {
			// jsResult is always assigned here, since every outer-try failure returns before this
			// point.
			JSONObject js_workInfo = jsResult.getJSONObject("workinfo");
			js_workInfo.getString("user_id");
			String realName = js_workInfo.getString("real_name");
			String username = js_workInfo.getString("username");
			String headImg = js_workInfo.getString("user_avatar");
			String weixin = js_workInfo.getString("openid");
			workerPhone = js_workInfo.getString("phone");

			xgjNumText.setText(username);
			xgjNameText.setText(realName);
			xgjWxText.setText("微信号:" + weixin);
			xgjPhoneText.setText(workerPhone);

			// The avatar is requested only for a non-empty URL. Max width and height 0 tell Volley
			// not to resize. RGB_565 uses two bytes per pixel.
			if (!(headImg == null || headImg.equals(""))) {
				ImageRequest request = new ImageRequest(headImg, new OrderDetailImageResponseListener(this), 0,
						0, Bitmap.Config.RGB_565, new OrderDetailImageErrorListener(this));
				requestQueue.add(request);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * An isExpand of 1 shows every row, and any other value shows the first five. Header rows
	 * count toward the five: 7 rows collapsed show rows 0–4. Lists of five rows or fewer are
	 * always shown whole.
	 */
	public void filterGoods(int isExpand) {
		if (goodsItems.size() <= 5) {
			displayGoods.clear();
			displayGoods.addAll(goodsItems);
		} else {
			if (isExpand == 1) {
				displayGoods.clear();
				displayGoods.addAll(goodsItems);
			} else {
				displayGoods.clear();
				for (int i = 0; i < 5; i++) {
					HashMap item = (HashMap) goodsItems.get(i);
					displayGoods.add(item);
				}
			}
		}
	}

	/**
	 * 根据订单状态切换底部操作区域
	 */
	private void updateStatusView(int status) {
		// Every branch sets all seven panels, so nothing from a previous status stays visible.
		switch (status) {
		// Status 1 shows only the paid panel.
		case 1:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.VISIBLE);
			txtLayout.setVisibility(View.GONE);
			sendLayout.setVisibility(View.GONE);
			break;

		// 待付款-----------------------------------------------------
		case 0:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.GONE);
			sendLayout.setVisibility(View.GONE);
			break;
		// Statuses 4, 5 and 6 show the text and send panels, titled with the status name.
		case 4:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.VISIBLE);
			sendLayout.setVisibility(View.VISIBLE);
			optionNameText.setText((CharSequence) statusMap.get(status + ""));
			break;

		case 5:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.VISIBLE);
			sendLayout.setVisibility(View.VISIBLE);
			optionNameText.setText((CharSequence) statusMap.get(status + ""));
			break;

		case 6:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.VISIBLE);
			sendLayout.setVisibility(View.VISIBLE);
			optionNameText.setText((CharSequence) statusMap.get(status + ""));
			break;

		// Status 7 additionally shows the submit-comment panel.
		case 7:
			subOpinionLayout.setVisibility(View.VISIBLE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.VISIBLE);
			sendLayout.setVisibility(View.VISIBLE);
			optionNameText.setText((CharSequence) statusMap.get(status + ""));
			break;
		// Status 11 additionally shows the my-comment panel.
		case 11:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.VISIBLE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.VISIBLE);
			sendLayout.setVisibility(View.VISIBLE);
			optionNameText.setText((CharSequence) statusMap.get(status + ""));
			break;

		// Status 12 shows only the cancel panel.
		case 12:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.GONE);
			sendLayout.setVisibility(View.GONE);
			break;
		// Any other status shows only the text panel. If the status has no entry in statusMap, the
		// title is set to null.
		default:
			subOpinionLayout.setVisibility(View.GONE);
			myOpinionLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			havePayLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.VISIBLE);
			sendLayout.setVisibility(View.GONE);
			optionNameText.setText((CharSequence) statusMap.get(status + ""));
			break;
		}
	}

	private void initViews() {
		allViewLayout = (LinearLayout) findViewById(R.id.ll_allview);

		Button cancelOneButton = (Button) findViewById(R.id.btn_cancel_one);
		Button cancelTwoButton = (Button) findViewById(R.id.btn_cancel_two);
		Button cancelThreeButton = (Button) findViewById(R.id.btn_cancel_three);

		// The three cancel buttons each get a different listener.
		cancelOneButton.setOnClickListener(new ReloadClickListener2(this));
		cancelTwoButton.setOnClickListener(new RetryClickListener(this));
		cancelThreeButton.setOnClickListener(new ReloadOrderClickListener(this));

		// 订单付款
		Button orderPayButton = (Button) findViewById(R.id.btn_order_pay);
		orderPayButton.setOnClickListener(new DetailClickListener(this));

		subOpinionLayout = (LinearLayout) findViewById(R.id.option_ll_sub_opinion);
		myOpinionLayout = (LinearLayout) findViewById(R.id.option_ll_my_opinion);
		cancelLayout = (LinearLayout) findViewById(R.id.option_ll_cancel);
		payLayout = (LinearLayout) findViewById(R.id.option_ll_pay);
		havePayLayout = (LinearLayout) findViewById(R.id.option_ll_have_pay);
		txtLayout = (LinearLayout) findViewById(R.id.option_ll_txt);
		sendLayout = (LinearLayout) findViewById(R.id.option_ll_send);
		optionNameText = (TextView) findViewById(R.id.option_tv_name);
		commentContentText = (TextView) findViewById(R.id.tv_comment_content);
		commentTimeText = (TextView) findViewById(R.id.tv_comment_time);
		commentStarsText = (TextView) findViewById(R.id.tv_comment_stars);
		commentComplainText = (TextView) findViewById(R.id.tv_comment_complain);
		xgjNumText = (TextView) findViewById(R.id.tv_xgj_num);
		xgjNameText = (TextView) findViewById(R.id.tv_xgj_name);
		xgjWxText = (TextView) findViewById(R.id.tv_xgj_wx);
		xgjPhoneText = (TextView) findViewById(R.id.tv_xgj_phone);
		xgjPhoneText.setOnClickListener(new DialSellerClickListener( this));

		xgjLocLayout = (LinearLayout) findViewById(R.id.ll_xgj_loc);
		xgjLocLayout.setOnClickListener(new OpenLocationClickListener(this));

		xgjHeadImage = (ImageView) findViewById(R.id.iv_xgj_headimage);

		goodsListView = (NoScrollListView) findViewById(R.id.lv_order_goods);
		sendInfoListView = (NoScrollListView) findViewById(R.id.lv_order_sendinfo);
		noSendInfoText = (TextView) findViewById(R.id.odetail_no_sendinfo);
		oidText = (TextView) findViewById(R.id.odetail_oid);
		sendTimeText = (TextView) findViewById(R.id.odetail_send_time);
		coinText = (TextView) findViewById(R.id.odetail_coin);
		couponText = (TextView) findViewById(R.id.odetail_coupon);
		finishTimeText = (TextView) findViewById(R.id.odetail_finish_time);
		getAddressText = (TextView) findViewById(R.id.odetail_get_address);
		getDescText = (TextView) findViewById(R.id.odetail_get_desc);
		getNameText = (TextView) findViewById(R.id.odetail_get_name);
		getPhoneText = (TextView) findViewById(R.id.odetail_get_phone);
		orderTimeText = (TextView) findViewById(R.id.odetail_order_time);
		payTypeText = (TextView) findViewById(R.id.odetail_pay_type);
		priceText = (TextView) findViewById(R.id.odetail_price);
		sendFeeText = (TextView) findViewById(R.id.odetail_sendfee);
		sendFeeText1 = (TextView) findViewById(R.id.odetail_sendfee1);

		View footView = getLayoutInflater().inflate(
				R.layout.order_detail_goodslist_bottom,
				null, false);

		ImageView openCloseImg = (ImageView) footView.findViewById(R.id.iv_open_close_icon);
		LinearLayout openGoodsListLayout = (LinearLayout) footView.findViewById(R.id.ll_open_goodslist);

		// The toggle listener receives the footer row and its icon.
		openGoodsListLayout.setOnClickListener(new ToggleExpandClickListener(this, openGoodsListLayout, openCloseImg));

		// The footer is added here, before handleDetailResponse sets an adapter. Android before
		// API 19 rejects addFooterView after setAdapter.
		goodsListView.addFooterView(footView);

		toOpinionButton = (Button) findViewById(R.id.btn_to_opinion);
		toOpinionButton.setOnClickListener(new OpenCommentClickListener(this));

		redPacketImage = (ImageView) findViewById(R.id.iv_red_packet);
		redPacketImage.setOnClickListener(new RefreshClickListener(this));

		// The tip dialog opens only when the page was launched with fromflag "pay_order".
		if (fromFlag != null && fromFlag.equals("pay_order"))
			showSendMoneyTips();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful result for request code 0 must carry extras. It replaces oid with the
		// returned one and reloads the page.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			oid = data.getExtras().getString("oid");
			loadOrderDetail(); // 重新刷新订单
		}
	}

	/**
	 * 付款
	 */
	protected void requestPayParams() {
		// orderSn is empty until a detail reply is parsed. org.json's getString turns a JSON null
		// into the text "null", so that value is rejected too.
		if (orderSn == null || orderSn.equals("") || orderSn.equals("null")) {
			Toast.makeText(context, "订单号不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		
		HashMap map = new HashMap();
		map.put("order_sn", orderSn);
		map.put("pay", "");
		CommonUtils.postRequest(context, new PayVolleyListener(this), requestQueue, payUrl, map, null);
	}	

	/**
	 * 发起微信直接支付
	 */
	final void sendPayRequest(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp,
			String sign) {
		// Every field except appId comes from the caller. String.valueOf leaves the timeStamp
		// String unchanged.
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = String.valueOf(timeStamp);
		req.sign = sign;
		wxPayApi.sendReq(req);// 启动微信支付界面
		// Set after the request is sent, so that returning to this page through onResume finishes
		// it.
		shouldFinishOnResume = true;
	}

	public void startWxPay(String sign) {
		// Runs on a new background thread, so the runnable must reach views only through a
		// main-thread handler.
		Runnable payRunnable = new AlipayPayRunnable(this, sign);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 取消订单请求
	 */
	protected void requestCancel() {
		// Posts only the current oid to the cancel endpoint.
		HashMap map = new HashMap();
		map.put("oid", this.oid);
		CommonUtils.postRequest(context, new CancelOrderResultListener(this), requestQueue, cancelUrl, map, null);
	}

	private void initTitleBar() {
		ImageView backTopImageView = (ImageView) findViewById(R.id.top_left_icon);
		backTopImageView.setVisibility(View.VISIBLE);
		// The back icon gets its own listener rather than the onKeyDown path.
		backTopImageView.setOnClickListener(new FinishWithResultClickListener(this));

		TextView titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText(R.string.xgj_order_detail);
	}

	public void showSendMoneyTips() {
		// Closes when touched outside, unlike the share dialog.
		sendMoneyTipsDialog = new Dialog(context, R.style.CustomDialogStyle);
		sendMoneyTipsDialog.show();
		sendMoneyTipsDialog.setCanceledOnTouchOutside(true);

		Window window = sendMoneyTipsDialog.getWindow();
		window.setGravity(Gravity.CENTER);

		window.setContentView(R.layout.share_sendmoney_tips_dlg);

		Button startShareBtn = (Button) window.findViewById(R.id.btn_start_sendmoney);
		startShareBtn.setOnClickListener(new DismissAndRefreshClickListener(this));
	}

	public void showShareDialog() {
		shareDialog = new Dialog(context, R.style.CustomDialogStyle);
		shareDialog.show();
		// Touching outside does not close it. Only the dismiss text has a listener for that.
		shareDialog.setCanceledOnTouchOutside(false);
		android.view.WindowManager.LayoutParams p = shareDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Stretches the dialog to the full screen width taken from ScreenUtils.
		p.width = ScreenUtils.getInstance().getScreenWidth();
		shareDialog.getWindow().setAttributes(p);

		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.CENTER);

		window.setContentView(R.layout.share_sendmoney_dlg);

		LinearLayout sendWxPc = (LinearLayout) window.findViewById(R.id.ll_share_wx_py);
		LinearLayout sendWxMoment = (LinearLayout) window.findViewById(R.id.ll_share_wx_pyq);
		TextView dimissTxt = (TextView) window.findViewById(R.id.tv_dimiss);

		sendWxPc.setOnClickListener(new WeixinPayClickListener(this));

		sendWxMoment.setOnClickListener(new WeixinShareClickListener(this));

		dimissTxt.setOnClickListener(new DismissDialogClickListener(this));
	}

	final void shareAsync(String t, String c, String img1, String url, int type) {
		// The thread's constructor takes url first, then title, description and image: a different
		// order from this method's parameters.
		WeixinShareThread thread = new WeixinShareThread(this, url, t, c, img1, type);
		thread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Back always reports RESULT_OK with pos and oid and consumes the key, even when nothing
		// changed. Other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			// 返回位置对应的order,多个key
			it.putExtra("pos", pos);
			it.putExtra("oid", oid);
			setResult(RESULT_OK, it);
			finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
