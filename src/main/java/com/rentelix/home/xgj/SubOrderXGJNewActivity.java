/*
 * Builds and shows the order confirmation screen, with goods split into fast and slow delivery
 * sections, a default address, an optional coupon, per-shop service fees and a delivery time
 * picker for each section. onCreate reads fee settings from preferences, wires the views, starts a
 * background load and fetches the address. When MessageHandler receives message 1 on the main
 * thread, showShopLists groups goods by shop and computes service fees, then fetchSaveInfo posts
 * the goods and handleSaveInfo fills in prices, coupons and delivery time slots. submitOrder
 * checks the choices, copies them into the UserSession singleton and opens PayOrderActivity.
 */
package com.rentelix.home.xgj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.rentelix.home.R;
import com.rentelix.home.adapter.GoodsExpandableAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.NoScrollExpandablelistview;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.base.UserSession;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.widget.WheelView;
import com.rentelix.home.defineview.widget.adapters.WheelArrayAdapter;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the order state in fields shared between the view callbacks, the main-thread handler and
 * the network listeners; goodsList, fastGoodsList and slowGoodsList must be set before message 1
 * reaches the handler.
 */
public class SubOrderXGJNewActivity extends BaseActivity {
	MessageHandler handler;
	CartDatabase orderService;
	private LinearLayout fastLayout;
	private LinearLayout slowLayout;
	private final String addressUrl = "https://appserv.example/index.php?g=api&c=address&m=get_default";
	private final String saveInfoUrl = "https://appserv.example/index.php?g=api&c=steward&m=getsaveinfo";
	/**
	 * Request codes matched in onActivityResult; an address result and a goods result both only
	 * refetch the default address.
	 */
	private final int addressRequestCode = 1;
	private final int goodsRequestCode = 2;
	private final int couponRequestCode = 3;
	private NoScrollExpandablelistview fastGoodsListView;
	private NoScrollExpandablelistview slowGoodsListView;
	/**
	 * Raw lists of GoodsItem: goodsList is the whole order, while the fast and slow lists fill the
	 * two delivery sections.
	 */
	List fastGoodsList;
	List slowGoodsList;
	List goodsList;
	TextView addressNameText;
	TextView addressDetailText;
	TextView addressPhoneText;
	private LinearLayout addressLayout;
	private LinearLayout addAddressLayout;
	private TextView couponNumText;
	private TextView couponStatusText;
	private LinearLayout couponLayout;
	private ImageView couponLineIcon;
	TextView couponPriceText;
	private TextView goodsPriceText;
	private TextView serviceFeeText;
	private TextView payPriceText;
	private TextView payPriceTwoText;
	private TextView messageEdit;
	TextView sendTime1Text;
	TextView sendTime2Text;
	/**
	 * Both stay empty until a coupon comes back from the coupon screen; a price of "0" means no
	 * coupon is applied.
	 */
	String couponCode = "";
	String couponPrice = "";
	/**
	 * Token from the save-info response; submitOrder refuses to continue until it is set.
	 */
	private String hash = "";
	/**
	 * Per-shop fee and fee cap as read from preferences; calcServiceFee parses them and falls back
	 * to 2.0 and 10.0 if parsing fails.
	 */
	private String serviceFeeHigher = "";
	private String serviceFeeTotal = "";
	/**
	 * JSON array text of shop ids that are charged no service fee.
	 */
	private String selfShop = "";
	Context context;
	public int status;
	public double goodsTotal = 0;
	public double serviceFee = 0;
	private int shoppingCredit = 0;
	private ReceiveBroadCast receiver;
	boolean hasDelay = false;
	int couponCount = 0;
	private RequestQueue requestQueue;
	/**
	 * Delivery days from disttime1: short label, description and, per day, a list of maps with
	 * "time" and "full" keys.
	 */
	ArrayList<String> shortTitles1 = new ArrayList<String>();
	ArrayList<String> descs1 = new ArrayList<String>();
	ArrayList<ArrayList> timeSlots1 = new ArrayList<ArrayList>();
	/**
	 * The same three lists for the second section, built from disttime2.
	 */
	ArrayList<String> shortTitles2 = new ArrayList<String>();
	ArrayList<String> descs2 = new ArrayList<String>();
	ArrayList<ArrayList> timeSlots2 = new ArrayList<ArrayList>();
	/**
	 * Only one time picker is kept; opening a new one dismisses the old one.
	 */
	Dialog sendTimeDialog;
	/**
	 * Set to 1 by handleSaveInfo when the second slot of the first day should be preselected in
	 * the first section's picker.
	 */
	int useSecondTime = 0; 
	/** 配送日期滚轮的当前行，TimeWheelChangedListener按它取该日的时间段 */
	int selectedIndex = 0;
	public boolean ready = true;
	/**
	 * The preference values are read before loadData so calcServiceFee can use them, and the
	 * handler is created here so its no-argument constructor binds it to the main thread's looper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_order_new_view);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		orderService = new CartDatabase(this);
		handler = new MessageHandler();
		SharedPreferences pref = super.getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		selfShop = pref.getString("selfShop", "");
		serviceFeeHigher = pref.getString("service_fee_higher", "");
		serviceFeeTotal = pref.getString("service_fee_total", "");
		initTopBar();
		initViews();
		loadData();
		fetchDefaultAddress();
		// The activity closes itself whenever a "suborder" broadcast arrives while it is alive.
		receiver = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("suborder");
		CommonUtils.registerAppReceiver(this, receiver, filter);
	}

	/**
	 * Undoes the setup from onCreate: removes the receiver, closes the cart database and stops the
	 * Volley queue.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		orderService.close();
		requestQueue.stop();
	}

	private void initTopBar() {
		ImageView leftImg = (ImageView)findViewById(R.id.top_left_icon);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setOnClickListener(new FinishNewActivityClickListener(this));
		ImageView rightImg = (ImageView)findViewById(R.id.top_right_icon);
		rightImg.setVisibility(View.GONE);
		TextView topTitle = (TextView)findViewById(R.id.top_title);
		topTitle.setText(R.string.xgj_submit_order);
	}
	
	private void initViews() {
		sendTime1Text = (TextView)findViewById(R.id.tv_send_time1);
		sendTime2Text = (TextView)findViewById(R.id.tv_send_time2);
		((LinearLayout)findViewById(R.id.ll_send_time1)).setOnClickListener(new OpenPickerOneClickListener(this));
		((LinearLayout)findViewById(R.id.ll_send_time2)).setOnClickListener(new OpenPickerTwoClickListener(this));
		fastGoodsListView = (NoScrollExpandablelistview)findViewById(R.id.ordersub_lv_goods_fast);
		slowGoodsListView = (NoScrollExpandablelistview)findViewById(R.id.ordersub_lv_goods_slow);
		fastLayout = (LinearLayout)findViewById(R.id.ll_suborder_fast);
		slowLayout = (LinearLayout)findViewById(R.id.ll_suborder_slow);
		addressNameText = (TextView)findViewById(R.id.order_address_name);
		addressDetailText = (TextView)findViewById(R.id.order_address_detail);
		addressPhoneText = (TextView)findViewById(R.id.order_address_phone);
		addressLayout = (LinearLayout)findViewById(R.id.ll_suborder_address);
		addressLayout.setOnClickListener(new ChooseAddressClickListener(this));
		addAddressLayout = (LinearLayout)findViewById(R.id.ll_top_add_address);
		((Button)findViewById(R.id.btn_top_add_address)).setOnClickListener(new AddAddressNewClickListener(this));
		couponNumText = (TextView)findViewById(R.id.ordersub_tv_usecoupon_num);
		couponStatusText = (TextView)findViewById(R.id.ordersub_tv_usecoupon_status);
		couponLayout = (LinearLayout)findViewById(R.id.ordersub_ll_gotocoupon);
		couponLineIcon = (ImageView)findViewById(R.id.iv_line_gotocoupon);
		couponLayout.setOnClickListener(new OpenCouponClickListener(this));
		goodsPriceText = (TextView)findViewById(R.id.ordersub_total_goodsprice);
		serviceFeeText = (TextView)findViewById(R.id.ordersub_only_service_fee);
		couponPriceText = (TextView)findViewById(R.id.ordersub_coupon_price);
		payPriceText = (TextView)findViewById(R.id.ordersub_pay_price);
		payPriceTwoText = (TextView)findViewById(R.id.ordersub_pay_price_two);
		messageEdit = (TextView)findViewById(R.id.ordersub_et_message);
		((Button)findViewById(R.id.btn_sub_order)).setOnClickListener(new PayOrCheckClickListener(this));
	}
	
	/**
	 * Each time text's tag holds an "id|name" pair; anything that does not split into exactly two
	 * parts, or a missing tag that throws, leaves both values empty.
	 */
	public void submitOrder() {
		String shopId1 = "";
		String shopName1 = "";
		try {
			String sendTime1 = sendTime1Text.getTag().toString().trim();
			String[] timeArray = sendTime1.split("\\|");
			if (timeArray.length == 2) {
				shopId1 = timeArray[0];
				shopName1 = timeArray[1];
			}
		} catch(Exception e) {
			shopId1 = "";
			shopName1 = "";
			e.printStackTrace();
		}
		String shopId2 = "";
		String shopName2 = "";
		try {
			String sendTime2 = sendTime2Text.getTag().toString().trim();
			String[] timeArray = sendTime2.split("\\|");
			if (timeArray.length == 2) {
				shopId2 = timeArray[0];
				shopName2 = timeArray[1];
			}
		} catch(Exception e) {
			shopId2 = "";
			shopName2 = "";
			e.printStackTrace();
		}
		// A pair is required only for a visible section, and a hidden section clears its session
		// slots so values from an earlier order are not carried over.
		if (fastLayout.getVisibility() == View.VISIBLE) {
			if (!CommonUtils.isMeaningfulString(shopId1) || !CommonUtils.isMeaningfulString(shopName1)) {
				Toast.makeText(context, "请选择配送时间", Toast.LENGTH_SHORT).show();
				return;
			}
			UserSession.getInstance().setUserName(shopName1);
			UserSession.getInstance().setUserId(shopId1);
		} else {
			UserSession.getInstance().setUserName("");
			UserSession.getInstance().setUserId("");
		}
		if (slowLayout.getVisibility() == View.VISIBLE) {
			if (!CommonUtils.isMeaningfulString(shopId2) || !CommonUtils.isMeaningfulString(shopName2)) {
				Toast.makeText(context, "请选择配送时间", Toast.LENGTH_SHORT).show();
				return;
			}
			UserSession.getInstance().setPhone(shopName2);
			UserSession.getInstance().setNickname(shopId2);
		} else {
			UserSession.getInstance().setPhone("");
			UserSession.getInstance().setNickname("");
		}
		// The displayed pay amount must parse as a number, so a non-numeric label stops the submit
		// with a toast.
		boolean valid = true;
		String payPrice = "";
		try {
			payPrice = payPriceText.getText().toString().trim();
			double price = Double.parseDouble(payPrice);
		} catch (Exception e) {
			valid = false;
			e.printStackTrace();
		}
		if (!valid) {
			Toast.makeText(context, "参数有误", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!CommonUtils.isMeaningfulString(hash)) {
			Toast.makeText(context, "参数有误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The payment screen is opened with no Intent extras; every order value is handed over
		// through the UserSession setters above.
		UserSession.getInstance().setCount(shoppingCredit);
		UserSession.getInstance().setCityName(payPrice);
		UserSession.getInstance().setItems(goodsList);
		UserSession.getInstance().setPhotos(fastGoodsList);
		UserSession.getInstance().setComments(slowGoodsList);
		UserSession.getInstance().setToken(couponCode);
		UserSession.getInstance().setEmail(messageEdit.getText().toString().trim());
		UserSession.getInstance().setAvatarUrl(hash);
		Intent intent = new Intent(context, PayOrderActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The positive button is labelled to go and use a coupon and the negative one to use it next
	 * time; each gets a listener that also receives the dialog so it can dismiss it.
	 */
	public void showCouponDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(false);
		// The content view is set after show() because an AlertDialog installs its own layout when
		// it is first shown, which would replace content set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.common_diglog);
		TextView tipsText = (TextView)window.findViewById(R.id.common_dialog_tips);
		tipsText.setText("社主大人，您还有尚未使用的抵价券~要不要考虑一下用它来买单~");
		Button useBtn = (Button)window.findViewById(R.id.common_btn_confirm);
		Button ignoreBtn = (Button)window.findViewById(R.id.common_btn_cancel);
		useBtn.setText("去使用");
		ignoreBtn.setText("下次使用");
		useBtn.setOnClickListener(new DismissDialogNewClickListener(this,dialog));
		ignoreBtn.setOnClickListener(new DismissDialogAndSubmitClickListener(this,dialog));
	}

	/**
	 * Results other than RESULT_OK are ignored, so backing out of a picker changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case addressRequestCode:
				fetchDefaultAddress();
				break;
			case goodsRequestCode:
				fetchDefaultAddress();
				break;
			// A null Intent or a missing or empty coupon code ends in the "unused" state with
			// couponPrice "0".
			case couponRequestCode:
				try {
					couponPrice = "0";
					couponCode = data.getStringExtra("couponCode");
					if (CommonUtils.isMeaningfulString(couponCode)) {
						couponPrice = data.getStringExtra("couponPrice");
						couponStatusText.setText("已抵 " + "\uffe5" + couponPrice);
					} else {
						couponCode = "";
						couponPrice = "0";
						couponStatusText.setText("未使用");
					}
				} catch(Exception e) {
					couponCode = "";
					couponPrice = "0";
					couponStatusText.setText("未使用");
					e.printStackTrace();
				}
				// The totals are parsed back from the price labels that handleSaveInfo filled in,
				// and the payable amount is recomputed with the new coupon.
				double coupon = Double.parseDouble(couponPrice);
				double total = Double.parseDouble(goodsPriceText.getText().toString());
				double fee = Double.parseDouble(serviceFeeText.getText().toString());
				couponPriceText.setText(CommonUtils.formatDecimal(coupon, "0.00"));
				updatePayAmount(total, fee, coupon);
				break;
			default :
				break;
		}
	}
	
	/**
	 * When the coupon covers the goods only the fee is charged, and any result under 0.01 is
	 * raised to 0.01; for example total 20, coupon 5, fee 2 gives 17.00, while total 8, coupon 10,
	 * fee 2 gives 2.00.
	 */
	public void updatePayAmount(double total, double fee, double coupon) {
		try {
			if (total - coupon >= 0) {
				double payAmount = total - coupon + fee;
				// With a coupon equal to the goods total and no fee, payAmount is 0 and the 0.01
				// floor applies.
				if (payAmount < 0.01) {
					Toast.makeText(context, "至少支付0.01元", Toast.LENGTH_SHORT).show();
					payPriceText.setText("0.01");
					payPriceTwoText.setText("共需支付:\uffe50.01");
				} else {
					String price = CommonUtils.formatDecimal(payAmount, "0.00");
					payPriceText.setText(price);
					payPriceTwoText.setText("共需支付:\uffe5" + price);
				}
			} else {
				if (fee < 0.01) {
					Toast.makeText(context, "至少支付0.01元", Toast.LENGTH_SHORT).show();
					payPriceText.setText("0.01");
					payPriceTwoText.setText("共需支付:\uffe50.01");
				} else {
					String price = CommonUtils.formatDecimal(fee, "0.00");
					payPriceText.setText(price);
					payPriceTwoText.setText("共需支付:\uffe5" + price);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "设置金额出错", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Loading runs off the main thread; the results come back to the UI through MessageHandler.
	 */
	private void loadData() {
		new Thread(new LoadNewOrderDataRunnable(this)).start();
	}
	
	/**
	 * Sums price times quantity into goodsTotal; an item whose price fails to parse is skipped, so
	 * prices "3.5" x2 and "1" x3 give 10.0.
	 */
	public void calcGoodsTotal(List goodsList) {
		goodsTotal = 0.0;
		for(int i = 0; i < goodsList.size(); i++) {
			try {
				GoodsItem item = (GoodsItem)goodsList.get(i);
				String goodsPrice = item.goodsPrice;
				int goodsCounts = item.goodsNum;
				goodsTotal += (Double.parseDouble(goodsPrice.trim()) * goodsCounts);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The id and count lists are read from the goodsList field rather than a parameter, and are
	 * sent as indexed form keys: gid[i] for the whole order, gid1[i] for fast goods and gid2[i]
	 * for slow goods.
	 */
	private void fetchSaveInfo(List fastGoodsList, List slowGoodsList) {
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		HashMap<String, String> params = new HashMap<String, String>();
		for(int i = 0; i < goodsList.size(); i++) {
			GoodsItem item = (GoodsItem)goodsList.get(i);
			String goodsId = item.goodsId;
			int goodsCounts = item.goodsNum;
			params.put("gid[" + i + "]", goodsId);
			params.put("goods_counts[" + i + "]", goodsCounts + "");
		}
		for(int i = 0; i < fastGoodsList.size(); i++) {
			GoodsItem item = (GoodsItem)fastGoodsList.get(i);
			String goodsId = item.goodsId;
			int goodsCounts = item.goodsNum;
			params.put("gid1[" + i + "]", goodsId);
			params.put("goods_counts1[" + i + "]", goodsCounts + "");
		}
		for(int i = 0; i < slowGoodsList.size(); i++) {
			GoodsItem item = (GoodsItem)slowGoodsList.get(i);
			String goodsId = item.goodsId;
			int goodsCounts = item.goodsNum;
			params.put("gid2[" + i + "]", goodsId);
			params.put("goods_counts2[" + i + "]", goodsCounts + "");
		}
		// The loading dialog opened above is left to the response side; the reply reaches
		// handleSaveInfo through NewOrderResponseListener.
		CommonUtils.postRequest(context, new NewOrderResponseListener(this), requestQueue, saveInfoUrl, params, null);
	}

	/**
	 * Only a result of 1 is handled; any other result leaves the screen and hash unchanged.
	 */
	protected void handleSaveInfo(String resultMsg, int result) {
		if (result != 1) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(resultMsg);
			hash = obj.getString("hash");
			couponCount = CommonUtils.getIntOrZero(obj, "couponnum");
			shoppingCredit = CommonUtils.getIntOrZero(obj, "shopping_credit");
			// The coupon row and its divider are shown only when at least one coupon is usable.
			if (couponCount > 0) {
				couponLayout.setVisibility(View.VISIBLE);
				couponLineIcon.setVisibility(View.VISIBLE);
				couponNumText.setText(couponCount + "张可用抵价券");
			} else {
				couponLayout.setVisibility(View.GONE);
				couponLineIcon.setVisibility(View.GONE);
			}
			// Starts with no coupon, so the pay amount is simply the goods total, as left by
			// calcGoodsTotal, plus the serviceFee computed by calcServiceFee in showShopLists.
			couponPriceText.setText("0.00");
			goodsPriceText.setText(CommonUtils.formatDecimal(goodsTotal, "0.00"));
			serviceFeeText.setText(CommonUtils.formatDecimal(serviceFee, "0.00"));
			payPriceText.setText(CommonUtils.formatDecimal(serviceFee + goodsTotal, "0.00"));
			payPriceTwoText.setText("共需支付:\uffe5" + CommonUtils.formatDecimal((serviceFee + goodsTotal), "0.00"));
			// Each delivery section is parsed in its own try block, so a missing or malformed
			// disttime1 does not stop disttime2 from loading.
			try {
				String isDelay1 = CommonUtils.getStringOrEmpty(obj, "isDelay1");
				JSONArray disttimes1 = obj.getJSONArray("disttime1");
				if (disttimes1.length() > 0) {
					for(int i = 0; i < disttimes1.length(); i++) {
						JSONObject item = disttimes1.optJSONObject(i);
						String shortTitle = CommonUtils.getStringOrEmpty(item, "show");
						String title = CommonUtils.getStringOrEmpty(item, "desc");
						shortTitles1.add(shortTitle);
						descs1.add(title);
						ArrayList<HashMap<String, String>> timeSlot = new ArrayList<HashMap<String,String>>();
						JSONArray times = item.getJSONArray("times");
						for(int j = 0; j < times.length(); j++) {
							HashMap<String, String> itemTime = new HashMap<String, String>();
							JSONObject timeItem = times.optJSONObject(j);
							String time = CommonUtils.getStringOrEmpty(timeItem, "time");
							String full = CommonUtils.getStringOrEmpty(timeItem, "full");
							itemTime.put("time", time);
							itemTime.put("full", full);
							timeSlot.add(itemTime);
						}
						timeSlots1.add(timeSlot);
					}
					// Preselection is considered only when isDelay1 is not "1" and the first day
					// has at least one slot.
					if (!isDelay1.equals("1") && shortTitles1 != null && shortTitles1.size() > 0
							&& timeSlots1 != null && timeSlots1.size() > 0 && timeSlots1.get(0) != null 
							&& timeSlots1.get(0).size() > 0) {
						HashMap<String, String> firstItem = null;
						HashMap<String, String> secondItem = null;
						// If the first day has a single slot, get(1) throws and is caught, so
						// secondItem stays null and useSecondTime stays 0.
						try {
							firstItem = (HashMap<String, String>)timeSlots1.get(0).get(0);
							secondItem = (HashMap<String, String>)timeSlots1.get(0).get(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// preselect the second slot when it is not fully booked
						if (secondItem != null && !CommonUtils.getMapString(secondItem, "full").equals("1")) {
							useSecondTime = 1;
						} else if (firstItem != null) {
							CommonUtils.getMapString(firstItem, "full").equals("1");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONArray disttimes2 = obj.getJSONArray("disttime2");
				if (disttimes2.length() > 0) {
					for(int i = 0; i < disttimes2.length(); i++) {
						JSONObject item = disttimes2.optJSONObject(i);
						String shortTitle = CommonUtils.getStringOrEmpty(item, "show");
						String title = CommonUtils.getStringOrEmpty(item, "desc");
						shortTitles2.add(shortTitle);
						descs2.add(title);
						ArrayList<HashMap<String, String>> timeSlot = new ArrayList<HashMap<String,String>>();
						JSONArray times = item.getJSONArray("times");
						for(int j = 0; j < times.length(); j++) {
							HashMap<String, String> itemTime = new HashMap<String, String>();
							JSONObject timeItem = times.optJSONObject(j);
							String time = CommonUtils.getStringOrEmpty(timeItem, "time");
							String full = CommonUtils.getStringOrEmpty(timeItem, "full");
							itemTime.put("time", time);
							itemTime.put("full", full);
							timeSlot.add(itemTime);
						}
						timeSlots2.add(timeSlot);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Message 1 must run showShopLists before fetchSaveInfo, because the service fee computed
	 * there is what handleSaveInfo displays.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					showShopLists(fastGoodsList, slowGoodsList);
					fetchSaveInfo(fastGoodsList, slowGoodsList);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Builds, for each section, one header map per shop (name, real-time flag, id, subtotal and
	 * later the service fee) plus that shop's goods, in matching order, for
	 * GoodsExpandableAdapter.
	 */
	private void showShopLists(List fastGoodsList, List slowGoodsList) {
		ArrayList<HashMap<String, String>> dataListFast = new ArrayList<HashMap<String, String>>();
		ArrayList<List> goodsListFast = new ArrayList<List>();
		ArrayList<HashMap<String, String>> dataListSlow = new ArrayList<HashMap<String, String>>();
		ArrayList<List> goodsListSlow = new ArrayList<List>();
		String[] shopIdsFast = extractShopIds(fastGoodsList);
		List groupListFast = groupByShop(shopIdsFast, fastGoodsList);
		for(int i = 0; i < groupListFast.size(); i++) {
			try {
				List goodsItem = (List)groupListFast.get(i);
				HashMap<String, String> shopMap = new HashMap<String, String>();
				// Taking get(0) is possible because every group comes from an id found in the same
				// list, so no group is empty.
				String shopName = ((GoodsItem)goodsItem.get(0)).shopName;
				String isRealTime = ((GoodsItem)goodsItem.get(0)).isRealtime;
				String shopId = ((GoodsItem)goodsItem.get(0)).shopId;
				shopMap.put("shopName", shopName);
				shopMap.put("isRealtime", isRealTime);
				shopMap.put("shopId", shopId);
				try {
					double shopTotal = 0.0;
					for(int j = 0; j < goodsItem.size(); j++) {
						GoodsItem item = (GoodsItem)goodsItem.get(j);
						shopTotal += (item.goodsNum * Double.parseDouble(item.goodsPrice.trim()));
					}
					shopMap.put("shopTotalPrice", CommonUtils.formatDecimal(shopTotal, "0.00"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				goodsListFast.add(goodsItem);
				dataListFast.add(shopMap);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		String[] shopIdsSlow = extractShopIds(slowGoodsList);
		List groupListSlow = groupByShop(shopIdsSlow, slowGoodsList);
		for(int i = 0; i < groupListSlow.size(); i++) {
			try {
				List goodsItem = (List)groupListSlow.get(i);
				HashMap<String, String> shopMap = new HashMap<String, String>();
				String shopName = ((GoodsItem)goodsItem.get(0)).shopName;
				String isRealTime = ((GoodsItem)goodsItem.get(0)).isRealtime;
				String shopId = ((GoodsItem)goodsItem.get(0)).shopId;
				shopMap.put("shopName", shopName);
				shopMap.put("isRealtime", isRealTime);
				shopMap.put("shopId", shopId);
				try {
					double shopTotal = 0.0;
					for(int j = 0; j < goodsItem.size(); j++) {
						GoodsItem item = (GoodsItem)goodsItem.get(j);
						shopTotal += (item.goodsNum * Double.parseDouble(item.goodsPrice.trim()));
					}
					shopMap.put("shopTotalPrice", CommonUtils.formatDecimal(shopTotal, "0.00"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				goodsListSlow.add(goodsItem);
				dataListSlow.add(shopMap);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Fees are written into the header maps before the adapters are built, so the lists can
		// show each shop's fee.
		calcServiceFee(dataListFast, dataListSlow);
		// A section with no shops is hidden, and submitOrder then skips its delivery time check.
		if (dataListSlow.size() == 0) {
			slowLayout.setVisibility(View.GONE);
		} else {
			slowLayout.setVisibility(View.VISIBLE);
			GoodsExpandableAdapter slowListAdapter = new GoodsExpandableAdapter(context, dataListSlow, goodsListSlow);
			slowGoodsListView.setGroupIndicator(null);
			slowGoodsListView.setChildDivider(null);
			slowGoodsListView.setAdapter(slowListAdapter);
		}
		if (dataListFast.size() == 0) {
			fastLayout.setVisibility(View.GONE);
		} else {
			fastLayout.setVisibility(View.VISIBLE);
			GoodsExpandableAdapter fastListAdapter = new GoodsExpandableAdapter(context, dataListFast, goodsListFast);
			fastGoodsListView.setGroupIndicator(null);
			fastGoodsListView.setChildDivider(null);
			fastGoodsListView.setAdapter(fastListAdapter);
		}
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			finish();
		}
	}
	
	/**
	 * Charges high per shop until the running serviceFee would pass total; with high 3 and total
	 * 10 the shops pay 3, 3, 3, then 1, after which the fee is capped at 10 and each further shop
	 * pays 0.
	 */
	public void calcServiceFee(ArrayList<HashMap<String, String>> dataListFast, ArrayList<HashMap<String, String>> dataListSlow) {
		double high = 2.0;
		double total = 10.0;
		try {
			high = Double.parseDouble(serviceFeeHigher);
			total = Double.parseDouble(serviceFeeTotal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Self shops are checked only when selfShop parses as a non-empty JSON array; if parsing
		// throws, every shop is charged.
		boolean isSelfShop = false;
		JSONArray shopIds = null;
		try {
			shopIds = new JSONArray(selfShop);
			if (shopIds.length() > 0) {
				isSelfShop = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// serviceFee is reset here and accumulated across both sections, so the cap applies to the
		// whole order.
		serviceFee = 0.0;
		for(int i = 0; i < dataListFast.size(); i++) {
			HashMap<String, String> map = dataListFast.get(i);
			if (isSelfShop) {
				boolean isSelf = false;
				for(int j = 0; j < shopIds.length(); j++) {
					String id1 = CommonUtils.getMapString(map, "shopId");
					String id2 = "";
					try {
						id2 = shopIds.get(j).toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (id1.equals(id2)) {
						isSelf = true;
						break;
					}
				}
				if (isSelf) {
					map.put("serviceFee", "0");
					continue;
				} else {
					serviceFee += high;
					// The fee fits under the cap, so the shop pays the full high amount.
					if (total >= serviceFee) {
						map.put("serviceFee", high + "");
						continue;
					} else if (serviceFee - total < high) {
						map.put("serviceFee", (high - (serviceFee - total)) + "");
						serviceFee = total;
						continue;
					} else {
						serviceFee = serviceFee - high;
						map.put("serviceFee", "0");
					}
				}
			} else {
				serviceFee += high;
				if (total >= serviceFee) {
					map.put("serviceFee", high + "");
				} else if (serviceFee - total < high) {
					map.put("serviceFee", (high - (serviceFee - total)) + "");
					serviceFee = total;
				} else {
					serviceFee = serviceFee - high;
					map.put("serviceFee", "0");
				}
			}
		}
		// A slow-section shop that also appears in the fast section pays nothing, so a shop is
		// never charged twice.
		for(int i = 0; i < dataListSlow.size(); i++) {
			HashMap<String, String> map = dataListSlow.get(i);
			String shopId = CommonUtils.getMapString(map, "shopId");
			boolean isShopFast = false;
			for(int j = 0; j < dataListFast.size(); j++) {
				HashMap<String, String> map1 = dataListFast.get(j);
				String shopId2 = CommonUtils.getMapString(map1, "shopId");
				if (CommonUtils.isMeaningfulString(shopId2) && shopId2.equals(shopId)) {
					isShopFast = true;
					break;
				}
			}
			if (isShopFast) {
				map.put("serviceFee", "0");
				continue;
			}
			if (isSelfShop) {
				boolean isSelf = false;
				for(int j = 0; j < shopIds.length(); j++) {
					String id1 = CommonUtils.getMapString(map, "shopId");
					String id2 = "";
					try {
						id2 = shopIds.get(j).toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (id1.equals(id2)) {
						isSelf = true;
						break;
					}
				}
				if (isSelf) {
					map.put("serviceFee", "0");
					continue;
				} else {
					serviceFee += high;
					if (total >= serviceFee) {
						map.put("serviceFee", high + "");
						continue;
					} else if (serviceFee - total < high) {
						map.put("serviceFee", (high - (serviceFee - total)) + "");
						serviceFee = total;
						continue;
					} else {
						serviceFee = serviceFee - high;
						map.put("serviceFee", "0");
					}
				}
			} else {
				serviceFee += high;
				if (total >= serviceFee) {
					map.put("serviceFee", high + "");
				} else if (serviceFee - total < high) {
					map.put("serviceFee", (high - (serviceFee - total)) + "");
					serviceFee = total;
				} else {
					serviceFee = serviceFee - high;
					map.put("serviceFee", "0");
				}
			}
		}
	}
	
	/**
	 * Returns one list per shop id, in the order of the ids given, each holding the goods from
	 * goodsList whose shopId is equal to it.
	 */
	public List groupByShop(String[] shopIds, List goodsList) {
		List g = new ArrayList();
		for(int i = 0; i < shopIds.length; i++) {
			List l = new ArrayList();
			for(int j = 0; j < goodsList.size(); j++) {
				GoodsItem item = (GoodsItem)goodsList.get(j);
				if (item.shopId.equals(shopIds[i])) {
					l.add(item);
				}
			}
			g.add(l);
		}
		return g;
	}
	
	// 提取商店IDs
	public String[] extractShopIds(List goodsList) {
		Set<String> shopID = new HashSet<String>();
		for(GoodsItem item:(List<GoodsItem>)goodsList) {
			shopID.add(item.shopId);
		}
		String[] shopIds = new String[shopID.size()];
		Iterator it = shopID.iterator();
		int i = 0;
		while(it.hasNext()) {
			shopIds[i] = (String)it.next();
			i++;
		}
		return shopIds;
	}
	
	/**
	 * The response goes to NewAddressResponseListener; an address result and a goods result both
	 * call this again.
	 */
	private void fetchDefaultAddress() {
		NewAddressResponseListener listener = new NewAddressResponseListener(this);
		CommonUtils.getRequest(context, listener, requestQueue, addressUrl, null);
	}

	/**
	 * The address block and the add-address block are kept mutually exclusive; these two methods
	 * switch between them.
	 */
	final void showAddressLayout() {
		addressLayout.setVisibility(View.VISIBLE);
		addAddressLayout.setVisibility(View.GONE);
	}

	final void showAddAddressLayout() {
		addressLayout.setVisibility(View.GONE);
		addAddressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * type tells the picker listeners which section is being edited, and only type 1 uses
	 * useSecondTime; the three lists are read in parallel by day index.
	 */
	@SuppressLint("NewApi")
	public void showSendTimeDialog(int type, ArrayList sortTitles, ArrayList mainTitles, ArrayList slots) {
		if (sendTimeDialog != null) {
			sendTimeDialog.dismiss();
		}
		sendTimeDialog = new Dialog(this, R.style.CustomDialogStyle);
		sendTimeDialog.show();
		sendTimeDialog.setCanceledOnTouchOutside(true);
		// The dialog is stretched to full screen width and docked at the bottom after show(), once
		// its window exists.
		WindowManager.LayoutParams p = sendTimeDialog.getWindow().getAttributes();
		p.width = ScreenUtils.getInstance().getScreenWidth();
		sendTimeDialog.getWindow().setAttributes(p);
		Window window = sendTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		window.setContentView(R.layout.dialog_sel_sendtime);
		// With no delivery days the dialog opens showing its layout without wheels or button
		// listeners.
		if (sortTitles.size() > 0) {
			String[][] timeSlots = new String[sortTitles.size()][];
			String[] mainTitleSs = new String[sortTitles.size()];
			for(int i = 0; i < sortTitles.size(); i++) {
				mainTitleSs[i] = (String)mainTitles.get(i);
				ArrayList item = (ArrayList)slots.get(i);
				String[] itemTimeSlots = new String[item.size()];
				for(int j = 0; j < item.size(); j++) {
					String slot = (String)((HashMap<String, String>)item.get(j)).get("time");
					String full = (String)((HashMap<String, String>)item.get(j)).get("full");
					// A slot whose "full" flag is "1" gets a fully-booked suffix but can still be
					// picked.
					if (CommonUtils.isMeaningfulString(full) && full.equals("1")) {
						itemTimeSlots[j] = slot + "(爆单)";
					} else {
						itemTimeSlots[j] = slot;
					}
				}
				timeSlots[i] = itemTimeSlots;
			}
			WheelView wv1 = (WheelView)sendTimeDialog.findViewById(R.id.wheel_date);
			wv1.setVisibleItems(5);
			wv1.setViewAdapter(new WheelArrayAdapter(context, mainTitleSs));
			WheelView wv2 = (WheelView)sendTimeDialog.findViewById(R.id.wheel_time);
			wv2.setVisibleItems(5);
			// The date wheel's listener gets the time wheel and every day's slots so it can swap
			// the time list when the date changes; selectedIndex is reset to 0 to match the date
			// wheel.
			wv1.addChangingListener(new ProvinceWheelChangedListener(this,wv2,timeSlots,type));
			wv1.setCurrentItem(0);
			selectedIndex = 0;
			wv2.setViewAdapter(new WheelArrayAdapter(context, timeSlots[0]));
			// The preselected second slot is set only on first opening; the wheel itself starts on
			// day 0.
			if (useSecondTime == 1 && type == 1) {
				wv2.setCurrentItem(1);
			} else {
				wv2.setCurrentItem(0);
			}
			wv2.addChangingListener(new TimeWheelChangedListener(this,timeSlots,wv2));
			Button btnYes = (Button)sendTimeDialog.findViewById(R.id.btn_yes);
			Button btnCancle = (Button)sendTimeDialog.findViewById(R.id.btn_no);
			btnCancle.setOnClickListener(new DismissTimePopupClickListener(this));
			// The confirm listener receives both wheels and the source lists so it can turn the
			// chosen positions into the selected delivery time.
			btnYes.setOnClickListener(new ConfirmTimeClickListener(this,wv1,wv2,sortTitles,mainTitles,slots,type));
		}
	}
	
}
