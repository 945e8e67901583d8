/*
 * Runs the checkout screen for joining a group-buy deal. It fills the address, goods and price
 * views from the launching Intent's extras, lets the user pick a delivery time, spend coins
 * against the price and choose a payment method, then posts the signed order and starts payment
 * with the parameters in the reply. All network work goes through one Volley queue, and replies go
 * to listener objects built with this activity. parseDeliveryTimes and handleSubmitResult turn
 * reply text into state. The paying flag and PayResultState.payResult link sendWeChatPayRequest to
 * onResume, which then chooses between onPaySuccess and showPayUnfinishedDialog.
 */
package com.rentelix.home.group_buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.group_wheel.TimePicker;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.PayResultState;
import com.rentelix.home.util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupBuyActivity extends BaseActivity{
	
	GroupBuyActivity				activity;
	/**
	 * Copied from the extras in onCreate. The address parts are joined without separators for
	 * display, and goodsPic is the URL the goods image is loaded from.
	 */
	private String 					addressId,isLocal,addressName,addressTel,addressProvince,addressCity,addressCounty
									,addressVillageName,addressDetail,goodsPic,goodsName;
	/**
	 * hash is sent as __hash__ by submitOrder. tuanPrice is the price text shown before coins are
	 * applied, and the text payPriceView falls back to.
	 */
	String							hash,tuanPrice;
   
	private TextView				addressNameView,addressPhoneView;
	TextView						addressDetailView;
	private RequestQueue			requestQueue;
	ImageView						goodsImageView,wxpaySelView,alipaySelView;
	private Button					buyButton;
	private TextView  				payPriceView;
	/**
	 * Found and watched only when shoppingCredit is above zero, so it stays null otherwise.
	 */
	EditText 						coinEdit;
	TextView 						sendTimeView;
	Dialog 							timeDialog;
    /**
     * Coin balance from base_shopping_credit. getInt yields 0 when the key is absent, which hides
     * the coin row. It also caps coin use in onCoinInputChanged.
     */
    private int shoppingCredit = 0;
	
	private final  String distTimeUrl = "https://appserv.shop.example/api/steward/getdisttime";
	private final  String saveOrderUrl = "https://appserv.shop.example/api/tuan/save";
	private final  String refundUrl = "https://appserv.shop.example/api/tuan/order_refund";
	/**
	 * Matched in onActivityResult; any other request code leaves the address views alone.
	 */
	int  addressRequestCode = 1;
	/**
	 * Delivery-time cache. dateList holds the one date expressDatetime, timeList holds its slots,
	 * and timesByDate maps that date to the slots for TimePicker. Once both lists are non-empty,
	 * requestDeliveryTimes skips the network.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> timeList = new ArrayList<String>();
	private HashMap<String, ArrayList<String>> timesByDate = new HashMap<String, ArrayList<String>>();
	String expressType;
	private String expressDatetime;
	
	
	/**
	 * Set after a WeChat pay request is sent and cleared on the next resume, so each attempt's
	 * result is checked once.
	 */
	private boolean paying;
	Handler handler = new PayResultHandler(this);
	String groupId;
	/**
	 * Filled from the order submit reply; these start empty, not null. resultGroupId is what
	 * onPaySuccess passes on as groupId.
	 */
	String orderId  = "";
	private String orderSn  = "", resultGroupId = "";
	String goodsId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.group_buy);
		
		activity = this;
		// One queue per activity; onDestroy stops it.
		requestQueue = Volley.newRequestQueue(activity);
		Intent it = getIntent();
		// The extras bundle must exist, and tuan_express_type and tuan_express_datetime must be
		// present, because trim is called on them directly.
		Bundle extarsBundle = it.getExtras();
		addressId = extarsBundle.getString("addr_id");
		addressName = extarsBundle.getString("addr_name");
		addressTel = extarsBundle.getString("addr_tel");
		addressProvince = extarsBundle.getString("addr_province");
		addressCity = extarsBundle.getString("addr_city");
		addressCounty = extarsBundle.getString("addr_county");
		addressVillageName = extarsBundle.getString("addr_village_name");
		addressDetail = extarsBundle.getString("addr_detail");
		goodsId = extarsBundle.getString("g_id");
		groupId = extarsBundle.getString("group_id");
		goodsPic = extarsBundle.getString("g_goods_pic");
		goodsName = extarsBundle.getString("g_goods_name");
		tuanPrice = extarsBundle.getString("g_tuan_price");
		expressType = extarsBundle.getString("tuan_express_type").trim();
		expressDatetime = extarsBundle.getString("tuan_express_datetime").trim();
		isLocal = extarsBundle.getString("base_isLocal");
		shoppingCredit = extarsBundle.getInt("base_shopping_credit");
		hash = extarsBundle.getString("base_hash");
		// Extras are read first because initViews fills the views from these fields.
		initTopBar();
		initViews();
		
	}
	/**
	 * Shows a centered dialog as wide as the screen with the tips layout; a touch outside
	 * dismisses it. The width goes through the window attributes after show.
	 */
	public void showTipsDialog(){
		Dialog dia = new Dialog(activity,R.style.CustomDialogStyle);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		
		WindowManager.LayoutParams params = dia.getWindow().getAttributes();
		ScreenUtils scrUtils = ScreenUtils.getInstance();
		params.width = scrUtils.getScreenWidth();
		dia.getWindow().setAttributes(params);
		
		Window window = dia.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dlg_group_detail_tips); 
	    window.setWindowAnimations(R.style.DialogWindowAnim); 
	}
	/**
	 * Uses the cached dates and slots when both are filled. Otherwise it shows a loading dialog
	 * and posts gid under the array-style key gid[0] to the delivery-time endpoint.
	 */
	final void requestDeliveryTimes(String gid){
		if(dateList.size() > 0 && timeList.size() > 0){
			showTimePicker();
			return;
		}
		LoadingDialog.show(activity, getResources().getString(R.string.home_txt_loading));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid[0]",gid);
		CommonUtils.postRequest(activity, new DeliveryTimesResponseListener(this), requestQueue, distTimeUrl, params, null);
	}
	/**
	 * Only showType 1 is handled. The date list is reset to the single date expressDatetime. The
	 * slots come from the times array of the object at index 1 of the reply array, each slot being
	 * its time string, or empty when absent. The picker opens only when that array exists, and an
	 * empty array leaves timeList empty, so showTimePicker shows its failure toast. Parse errors
	 * are printed and otherwise ignored.
	 */
	protected void parseDeliveryTimes(String respStr, int showType) {
		try {
			  if(showType == 1){
				  dateList.clear();
				  dateList.add(expressDatetime);
				  JSONArray jsonArrayTime = CommonUtils.getJsonArrayOrNull(new JSONArray(respStr).optJSONObject(1), "times");
				  if(jsonArrayTime != null){
					  // A fresh list replaces timeList, so the field and the map entry refer to
					  // the same new list.
					  timeList = new ArrayList<String>();
					  for(int i = 0;i < jsonArrayTime.length();i++){
						  JSONObject jobjS = jsonArrayTime.optJSONObject(i);
						  String timeString = CommonUtils.getStringOrEmpty(jobjS, "time");
						  timeList.add(timeString);
		              }
					  timesByDate.put(expressDatetime, timeList);
					  showTimePicker();
				  }
			  }
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	
	}
	/**
	 * Refuses with a toast when either list is empty. Otherwise it builds a new centered,
	 * screen-wide dialog, fills the TimePicker with the date list and the date-to-slots map, and
	 * wires the two buttons; the confirm listener is given the picker.
	 */
	public void showTimePicker(){
		if(dateList.size() <= 0 || timeList.size() <= 0){
			Toast.makeText(activity, "请求配送时间失败", Toast.LENGTH_SHORT).show();
			return;
		}
		 timeDialog = new Dialog(activity,R.style.CustomDialogStyle);
		
		timeDialog.show();
		timeDialog.setCanceledOnTouchOutside(true);
		
		WindowManager.LayoutParams params = timeDialog.getWindow().getAttributes();
		ScreenUtils scrUtils = ScreenUtils.getInstance();

		params.width =scrUtils.getScreenWidth();
		timeDialog.getWindow().setAttributes(params);
		
		Window window = timeDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		
		// The layout is set on the window after show, and the findViewById calls below look the
		// picker and buttons up in it.
		window.setContentView(R.layout.dialog_group_seltime); 
	    window.setWindowAnimations(R.style.DialogWindowAnim); 
		TimePicker   time_picker = (TimePicker) timeDialog.findViewById(R.id.time_picker);
		time_picker.setData(dateList,timesByDate);
  
		Button yesBtn = (Button) timeDialog.findViewById(R.id.btn_yes);
		Button noBtn = (Button) timeDialog.findViewById(R.id.btn_no);
        
        noBtn.setOnClickListener(new TimePickerCancelListener(this));
		
		yesBtn.setOnClickListener(new TimePickerConfirmListener(this,time_picker));
	
	}
	/**
	 * Binds clicks to listener objects and fills three sections: address, goods with price and
	 * coins, and payment.
	 */
	private void initViews(){
		LinearLayout tip =(LinearLayout) findViewById(R.id.ll_group_detail_tips);
		tip.setOnClickListener(new TipsClickListener(this));
		LinearLayout  ll_buy_seltime = (LinearLayout) findViewById(R.id.ll_buy_seltime);
		sendTimeView = (TextView) findViewById(R.id.tv_send_time);
		ll_buy_seltime.setOnClickListener(new TimeSelectClickListener(this));
		//address

		LinearLayout addressLayout = (LinearLayout)findViewById(R.id.ll_address);
		LinearLayout ll_top_add_address = (LinearLayout) findViewById(R.id.ll_top_add_address);
		Button btn_top_add_address = (Button) findViewById(R.id.btn_top_add_address);
		ll_top_add_address.setOnClickListener(new AddressTopAddClickListener(this));
		btn_top_add_address.setOnClickListener(new AddAddressButtonListener(this));
		addressLayout.setOnClickListener(new AddressClickListener(this));
		addressNameView = (TextView) findViewById(R.id.order_address_name);
		addressPhoneView = (TextView) findViewById(R.id.order_address_phone);
		addressDetailView = (TextView) findViewById(R.id.order_address_detail);
		// A meaningful addressId shows the filled address block and hides the add-address prompt.
		// The id is kept as the tag of addressDetailView, where onActivityResult also stores a
		// newly chosen id.
		if(CommonUtils.isMeaningfulString(addressId)){
			ll_top_add_address.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			addressDetailView.setTag(addressId);
			
			addressNameView.setText(addressName);
			addressPhoneView.setText(addressTel);
			addressDetailView.setText(addressProvince+addressCity+addressCounty+addressVillageName+addressDetail);
		}else{
			ll_top_add_address.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}
		
		// goods
		goodsImageView = (ImageView)findViewById(R.id.iv_buy_goods_image);
		TextView goodsNameView = (TextView)findViewById(R.id.tv_buy_goods_name);
		TextView goodsPriceView = (TextView)findViewById(R.id.tv_buy_goods_price);
		// Width and height limits of 0 let Volley decode the image at full size; RGB_565 uses two
		// bytes per pixel.
		ImageRequest imgReq = new ImageRequest(goodsPic,new ImageBitmapResponse(this), 0, 0, Bitmap.Config.RGB_565, new ImageErrorResponse(this));
		requestQueue.add(imgReq);
		goodsNameView.setText(goodsName);
		goodsPriceView.setText(tuanPrice);
		
		LinearLayout coinLayout = (LinearLayout)findViewById(R.id.ll_coin);
		payPriceView = (TextView)findViewById(R.id.tv_group_pay_price);
		payPriceView.setText(tuanPrice);
		// The coin row appears only with a positive balance, and any failure while setting it up
		// hides the row.
		try{
			if(shoppingCredit > 0){
				coinLayout.setVisibility(View.VISIBLE);
		
				TextView totalCoinView = (TextView)findViewById(R.id.tv_total_coin);
				totalCoinView.setText(shoppingCredit+"");
			
				coinEdit = (EditText)findViewById(R.id.et_coin);
				coinEdit.addTextChangedListener(new PriceTextWatcher(this));
				 
			}
			else
			{
				coinLayout.setVisibility(View.GONE);
			}
		}catch(Exception e){
			coinLayout.setVisibility(View.GONE);
			e.printStackTrace();
		}
		//payment
		wxpaySelView = (ImageView)findViewById(R.id.iv_wxpay_sel);
		alipaySelView = (ImageView)findViewById(R.id.iv_alipay_sel);
		LinearLayout wxpayLayout = (LinearLayout)findViewById(R.id.ll_wxpay);
		LinearLayout alipayLayout = (LinearLayout)findViewById(R.id.ll_alipay);
		wxpayLayout.setOnClickListener(new PayMethodFirstListener(this));
		
		alipayLayout.setOnClickListener(new PayMethodSecondListener(this));
		//submit
		buyButton = (Button)findViewById(R.id.btn_group_buy);
		buyButton.setOnClickListener(new GroupBuySubmitListener(this));
		
	}
	/**
	 * The coin cap is the price in cents minus one, then no more than the balance, and never below
	 * zero. For payPrice1 10.00 and a balance of 500: 10.00*100-1 = 999, capped to 500. Typing 600
	 * exceeds 500, so a toast shows, the field is reset to 500 with the cursor at its end, and the
	 * price becomes 10.00-5.00 = 5.00. Typing 200 shows 8.00. Empty or unparseable input counts as
	 * 0 and restores tuanPrice.
	 */
	public void onCoinInputChanged(double payPrice1, Editable s){
		try{
			// one coin is worth 0.01; at least 0.01 must be left to pay
			int coin = (int)(payPrice1*100 - 1);
			coin = coin < shoppingCredit ? coin : shoppingCredit;
			coin = coin < 0 ? 0 : coin;
			
			double coinDouble = 0;
			try{
				coinDouble = Double.parseDouble(s.toString());
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			if(coinDouble > 0){
				if(coinDouble > coin)
				{
					Toast.makeText(activity,"最多只能使用"+coin+"结邻币",Toast.LENGTH_SHORT).show();
					coinEdit.setText(coin+"");
					coinEdit.setSelection(coinEdit.getText().length());
					payPriceView.setText(CommonUtils.formatDecimal(payPrice1-coin/100.0, "0.00"));
				} else {
					payPriceView.setText(CommonUtils.formatDecimal(payPrice1-coinDouble/100.0, "0.00"));
				}				
			}else{
				payPriceView.setText(tuanPrice);
			}
		}catch(Exception e)
		{
			payPriceView.setText(tuanPrice);
			Toast.makeText(activity,"设置金额出错",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * Shows the back icon with its listener and sets the group title.
	 */
	private void initTopBar(){
		ImageView topleft_icon = (ImageView) findViewById(R.id.top_left_icon);
		topleft_icon.setVisibility(View.VISIBLE);
		topleft_icon.setOnClickListener(new GroupBuyBackListener(this));
		TextView title= (TextView)findViewById(R.id.top_title);
		title.setText(R.string.home_group);
	}
	/**
	 * Only a successful reply to the address request is used. Name, tel, address and id are read
	 * from the returned extras, the id goes into the tag of addressDetailView, and the address
	 * block replaces the add prompt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == addressRequestCode && resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			String name =  bundle.getString("name");
			String tel =  bundle.getString("tel");
			String addr =  bundle.getString("address");
			String addr_id = bundle.getString("id");
			addressNameView.setText(name);
			addressPhoneView.setText(tel);
			addressDetailView.setText(addr);
			addressDetailView.setTag(addr_id);
			findViewById(R.id.ll_top_add_address).setVisibility(View.GONE);
			findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Does nothing unless orderSn1 is meaningful; the value is sent under the key order_id.
	 */
	protected void refundOrder(String orderSn1) {
		if(CommonUtils.isMeaningfulString(orderSn1)){
			LoadingDialog.show(activity, getResources().getString(R.string.home_group_cancelorder));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("order_id", orderSn1);
			CommonUtils.postRequest(activity, new RefundResponseListener(this), requestQueue, refundUrl, params, null);
		}
	}
	/**
	 * Sends app as 1 and score_used as text. pay is also handed to the reply listener, and
	 * handleSubmitResult uses it to pick the payment path.
	 */
	protected void submitOrder(String id, String tid, String address_id,
			String hash, String arrive_time, int score_used, String pay) {
		LoadingDialog.show(activity, getResources().getString(R.string.home_group_suborder));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("tid", tid);
		params.put("score_used", score_used+"");
		params.put("app", "1");
		params.put("arrive_time", arrive_time);
		params.put("pay", pay);
		params.put("address_id", address_id);
		params.put("__hash__", hash);
		// The signature covers every other parameter, and api_sign is added only afterwards, so it
		// is not in the map passed to sign.
		String sign=SignUtils.sign(params);
		params.put("api_sign" , sign);
		CommonUtils.postRequest(activity, new SubmitOrderResponseListener(this,pay), requestQueue, saveOrderUrl, params, null);
	}
	/**
	 * Acts only on state 1. order_id, group_id and order_sn are stored in fields, and payment
	 * starts only when order_id and group_id are both meaningful. pay 0 reads pay_param as a JSON
	 * object for WeChat; any other value reads it as a string for startAlipayPay. A missing or
	 * mistyped pay_param throws, and the error is only printed.
	 */
	final void handleSubmitResult(String respStr, int state, String pay){
		if(state == 1){
			try {
				JSONObject jsonObj = new JSONObject(respStr);
				orderId =CommonUtils.getStringOrEmpty(jsonObj, "order_id");
				resultGroupId =CommonUtils.getStringOrEmpty(jsonObj, "group_id");
				orderSn =CommonUtils.getStringOrEmpty(jsonObj, "order_sn");
				if(CommonUtils.isMeaningfulString(orderId) && CommonUtils.isMeaningfulString(resultGroupId))
				{
					Toast.makeText(activity,"提交团购订单成功",Toast.LENGTH_SHORT).show();
					if(pay.equals("0")) startWeChatPay(jsonObj.getJSONObject("pay_param"));
					else startAlipayPay(jsonObj.getString("pay_param"));
				}
				else
				{
					Toast.makeText(activity,"获取团购订单id失败",Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates and registers the WeChat API with the app id, then reads the six signed fields from
	 * the reply. A missing field throws JSONException and shows the failure toast without sending
	 * anything.
	 */
	private void startWeChatPay(JSONObject object){
		IWXAPI api = WXAPIFactory.createWXAPI(
				activity,
				"YOUR_WECHAT_APP_ID");
		
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		try{
			String partnerid   = object.getString("partnerid");
			String prepayid    = object.getString("prepayid");
			String packageStr  = object.getString("package");
			String noncestr    = object.getString("noncestr");
			String timestamp   = object.getString("timestamp");
			String sign        = object.getString("sign");
			
			sendWeChatPayRequest(api,partnerid,prepayid,packageStr,noncestr,timestamp,sign);
			
		}catch(Exception e)
		{
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies the fields into a PayReq and sends it. payResult is reset to 0 and paying is set
	 * afterwards, so onResume treats the return as unfinished unless payResult is 1 by then.
	 */
	private void sendWeChatPayRequest(IWXAPI api,String partnerid,String prepayid,String packageStr,
			                          String noncestr,String timestamp,String sign){
		PayReq req             = new PayReq(); 
		req.appId              = "YOUR_WECHAT_APP_ID";
                               
		req.partnerId          = partnerid;
		req.prepayId           = prepayid;      
		req.packageValue       = packageStr;       
		req.nonceStr           = noncestr;      
		req.timeStamp          = String.valueOf(timestamp);        
		req.sign               = sign;     
                               
		api.sendReq(req);     
                               
		PayResultState.payResult = 0;      
		paying = true;   
	}
	/**
	 * Only the first resume after a pay request checks the result, because paying is cleared
	 * before the check.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(paying){
			paying = false;
			if(PayResultState.payResult == 1){
				onPaySuccess();
			}else{
				showPayUnfinishedDialog();
			}
		}
	}
	@Override
	public void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	/**
	 * Runs the payment on a new thread so the UI thread is not blocked; the runnable receives this
	 * activity and the pay string.
	 */
	public void startAlipayPay(String payInfo){
		AlipayPayRunnable aliPayRunnable = new AlipayPayRunnable(this, payInfo);
		Thread thread = new Thread(aliPayRunnable);
		thread.start();
	}


	/**
	 * Broadcasts the action finish_group, opens GroupOpenActivity for the returned group with
	 * fromPage 1, and closes this screen.
	 */
	public void onPaySuccess() {
		Toast.makeText(activity, "支付完成", Toast.LENGTH_SHORT).show();
		Intent it = new Intent();
		it.setAction("finish_group");
		sendBroadcast(it);
		Intent intent = new Intent(activity, GroupOpenActivity.class);
		intent.putExtra("groupId", resultGroupId);	
		intent.putExtra("fromPage", "1");
		startActivity(intent);
		finish();
	}
	/**
	 * Back can dismiss the dialog but an outside touch cannot; the confirm listener receives the
	 * dialog.
	 */
	final void showPayUnfinishedDialog(){
		AlertDialog aDialog = new AlertDialog.Builder(activity).setCancelable(true).create();
		aDialog.setCanceledOnTouchOutside(false);
		aDialog.show();
		Window window = aDialog.getWindow();
		window.setContentView(R.layout.one_button_tips_diglog);
		Button confirmBtn = (Button)window.findViewById(R.id.common_btn_confirm);
		confirmBtn.setOnClickListener(new PayTipsConfirmListener(this, aDialog));
	}
}
