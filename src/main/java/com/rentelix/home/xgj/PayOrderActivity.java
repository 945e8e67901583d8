/*
 * Runs checkout payment for the order kept in UserSession: fetchSaveInfo posts the cart lists, and
 * onHashResult stores the returned hash and calls startPayment, which picks WeChat or Alipay from
 * the selector tag and calls submitOrder to post a signed order. onOrderSubmitted keeps orderId
 * and orderSn and launches the chosen payment SDK. The WeChat path sets waitingForPay, so onResume
 * later reads PayResultState.payResult and asks the server to confirm through requestPayCheck.
 * onPayCheckResponse either opens the order detail or schedules another check, cancelling the
 * order once checkRetries reaches 3.
 */
package com.rentelix.home.xgj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.UserSession;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.PayResultState;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付订单
 */
public class PayOrderActivity extends BaseActivity{
	
	private com.android.volley.RequestQueue requestQueue;
	Context context;
	private CartDatabase cartDb;
	
	/**
	 * Every request goes to one of these four endpoints through CommonUtils with the shared
	 * requestQueue.
	 */
	private final String saveInfoUrl = "https://appserv.example/index.php?g=api&c=steward&m=getsaveinfo";
	private final String orderUrl = "https://appserv.example/index.php?g=steward&c=save&m=order_new";
	private final String checkPayUrl = "https://appserv.example/index.php?g=api&c=steward&m=checkpay";
	private final String cancelUrl = "https://appserv.example/index.php?g=api&c=steward&m=cancel";
	
	private TextView priceView;
	String totalPrice;
	private int totalCoin;
	private EditText coinEdit;
	ImageView wxPaySelect;
	ImageView aliPaySelect;
	
	/**
	 * Set only after a WeChat request is sent; onResume clears it so the payment result is handled
	 * once per return to this screen.
	 */
	private boolean waitingForPay = false;
	/**
	 * Filled by onOrderSubmitted and used by the pay check and cancel calls; emptied again before
	 * leaving this screen.
	 */
	String orderId = "";
	String orderSn = "";
	int checkRetries = 0;
	Handler retryHandler = new OrderPayHandler(this);

	/**
	 * Set true on creation and false when a cancel keeps the user here (any exitOption other than
	 * 2).
	 */
	boolean paying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paying = true;
		context = this;
		cartDb = new CartDatabase(this);
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		setContentView(R.layout.pay_order_view);
		initTitleBar();
		initViews();
	}
	
	/**
	 * The orderId parameter shadows the field, so clearing the field below does not change the
	 * "oid" extra sent to the detail screen.
	 */
	private void openOrderDetail(String orderId){
		this.orderId = "";
		this.orderSn = "";
		finish();
		Intent i;
		{
			Intent it = new Intent();  
			it.setAction("suborder");  
			// Broadcasts "suborder" before the session is cleared, the same step
			// navigateAfterCancel takes on exit.
			sendBroadcast(it);
		}
		UserSession.clearInstance();
		refreshCartCount();
		i = new Intent(context, OrderDetailXGJActivity.class);
		i.putExtra("oid", orderId);
		i.putExtra("pos", "-1");
		i.putExtra("fromflag", "pay_order");
		startActivity(i);
	}
	
	/**
	 * 取消订单
	 * @param orderId
	 * @param exitOption
	 */
	final void cancelOrder(final String orderId, final int exitOption){
		requestCancel(orderId, exitOption);
	}
	
	/**
	 * exitOption 2 closes this screen and opens the order list; any other value keeps the user
	 * here with paying set to false.
	 */
	private void navigateAfterCancel(int exitOption){
		orderId = "";
		orderSn = "";
		if(exitOption == 2){
			this.finish();
			Intent it = new Intent();  
			it.setAction("suborder");  
			sendBroadcast(it);
			UserSession.clearInstance();
			Intent myIntent = new Intent(context, OrderXGJActivity.class);
			startActivity(myIntent);
		}else{
			paying = false;
		}
	}
	
	protected void requestCancel(final String orderId, final int exitOption){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oid", orderId);
		
		// The callback gets this activity and exitOption, the same pair onCancelResponse takes.
		CommonUtils.postRequest(context, new PayOrderRefreshCallback(this, exitOption), requestQueue, cancelUrl, params, null);
	}
	
	/**
	 * Navigation runs whatever rescode says; only rescode 1 shows the success toast.
	 */
	void onCancelResponse(int rescode, int exitOption){
		if (rescode == 1) {
			Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
		}
		navigateAfterCancel(exitOption);
	}
	
	/**
	 * 查询订单状态
	 * @param orderId
	 * @param orderSn
	 */
	protected void requestPayCheck(final String orderId, String orderSn){		
		HashMap<String, String> params = new HashMap<String, String>();
		// The pay check is keyed by order_sn; orderId goes only to the callback so a confirmed
		// payment can open the detail by id.
		params.put("order_sn", orderSn);
		
		CommonUtils.postRequest(context, new PayOrderDataCallback(this, orderId), requestQueue, checkPayUrl, params, null);
	}
	
	/**
	 * rescode 1 means the server confirms payment; anything else shows the server message and goes
	 * to scheduleRetry.
	 */
	void onPayCheckResponse(int rescode, String orderId, String msg){
		if (rescode == 1) {
			openOrderDetail(orderId);
		}else{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			scheduleRetry();
		}
	}
	
	private void scheduleRetry(){
		// Once 3 checks are counted the order is cancelled with exitOption 2, which leaves for the
		// order list.
		if (checkRetries >= 3) { 
			//查询次数达到3次时取消订单
			cancelOrder(orderId, 2);
		}else{
			Handler  handler   =   new  Handler();   
			PayOrderRefreshRunnable runnable = new PayOrderRefreshRunnable(this);
			// Posts PayOrderRefreshRunnable after 1000 ms on a Handler tied to the calling thread.
			handler.postDelayed(runnable, 1000);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (waitingForPay) {
			waitingForPay = false;
			// payResult is reset to 0 when the WeChat request is sent, so only a result of 1
			// stored after that leads to a server check; any other value shows the failure dialog.
			if(PayResultState.payResult == 1){
				requestPayCheck(orderId, orderSn);
			}else{
				showFailureDialog();
			}
		}
	}
	
	/**
	 * 初始化pay order
	 */
	private void initViews() {		
		// 订单的总价
		totalPrice = UserSession.getInstance().getCityName();
		// 结算币数量
		totalCoin = UserSession.getInstance().getCount();
		((TextView)findViewById(R.id.tv_total_coin)).setText(totalCoin+"");
		LinearLayout coinContainer = (LinearLayout)findViewById(R.id.ll_coin);
		// The coin input row is shown only when the session holds a positive coin balance.
		if(totalCoin > 0){
			coinContainer.setVisibility(View.VISIBLE);
		}else{
			coinContainer.setVisibility(View.GONE);
		}
		coinEdit = (EditText)findViewById(R.id.et_coin);
		// PayAmountWatcher receives every edit of the coin field.
		coinEdit.addTextChangedListener(new PayAmountWatcher(this));
		
		wxPaySelect = (ImageView)findViewById(R.id.iv_wxpay_sel);
		aliPaySelect = (ImageView)findViewById(R.id.iv_alipay_sel);
		
		LinearLayout wxPayContainer = (LinearLayout)findViewById(R.id.ll_wxpay);
		LinearLayout aliPayContainer = (LinearLayout)findViewById(R.id.ll_alipay);
		
		wxPayContainer.setOnClickListener(new PayMethodFirstClickListener(this));
		aliPayContainer.setOnClickListener(new PayMethodSecondClickListener(this));
		
		Button submitBtn = (Button)findViewById(R.id.btn_pay_order);
		submitBtn.setOnClickListener(new PayToggleClickListener(this));
		priceView = (TextView)findViewById(R.id.tv_pay_order_price);
		priceView.setText(totalPrice);
	}
	
	final void startPayment(){
		String payMethod = "";
		// 支付方式
		if(wxPaySelect.getTag().toString().equals("1")){
			payMethod = "weixin";
		}else{
			payMethod = "alipay";
		}
		submitOrder(payMethod);
	}
	
	public void onCoinChanged(double payTotalPrice, Editable s){
		try {
			// Coins are hundredths of the price and at least 0.01 must stay payable: for total
			// 3.00 and balance 500, curCoin = 299, so the shown price can drop to 0.01 at most;
			// for total 10.00 the cap is the balance, 500.
			int curCoin = (int)(payTotalPrice*100-1);
			if(curCoin >= totalCoin){
				curCoin = totalCoin;
			}
			if (curCoin < 0) {
				curCoin = 0;
			}
			double factPrice = 0;
			// Text that does not parse, including an empty field, leaves factPrice at 0, which
			// restores the full total below.
			try {
				factPrice = Double.parseDouble(s.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(factPrice > 0){
				// With total 10.00 and cap 500, entering 600 rewrites the field to 500 and shows
				// 5.00, while entering 200 shows 8.00.
				if(factPrice>curCoin){//金额不能超过最大用币数量
					Toast.makeText(context, "最多只能使用"+curCoin+"结邻币", Toast.LENGTH_SHORT).show();
					coinEdit.setText(curCoin+"");
					coinEdit.setSelection(coinEdit.getText().length());
					priceView.setText(CommonUtils.formatDecimal(payTotalPrice-curCoin/100.0, "0.00"));
				}else{
					priceView.setText(CommonUtils.formatDecimal(payTotalPrice-factPrice/100.0, "0.00"));
				}
			}else{
				priceView.setText(totalPrice);
			}
		} catch (Exception e) {
			// Any other failure restores the undiscounted total.
			priceView.setText(totalPrice);
			Toast.makeText(context, "设置金额出错", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 提交订单
	 */
	protected void submitOrder(final String payMethod) {		
		List<GoodsItem> cartItems = UserSession.getInstance().getItems();
		String comment = UserSession.getInstance().getEmail();
		// 优惠券码
		String couponCode = UserSession.getInstance().getToken();
		String hash = UserSession.getInstance().getAvatarUrl();
		//到村具体日期
		String timeStr = UserSession.getInstance().getUserId();
		//到村具体时间
		String timeRang = UserSession.getInstance().getUserName();
		//到村日期索引
		String orderDate = UserSession.getInstance().getNickname();
		//到村时间索引
		String timeIndex = UserSession.getInstance().getPhone();
		// 结算币使用数量
		String coinNum = coinEdit.getText().toString().trim();
		// Needs a non-empty cart and the hash saved by onHashResult; otherwise nothing is sent.
		if(cartItems != null && cartItems.size() > 0 && CommonUtils.isMeaningfulString(hash)){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pay", payMethod);
			params.put("app", "1");
			params.put("is_ajax", "1");
			// Goods are sent as indexed pairs, so gid[i] and goods_counts[i] describe the same
			// cart line.
			for(int i=0; i<cartItems.size(); i++){// 购物车商品信息
				GoodsItem item = cartItems.get(i);
				String goodsId = item.goodsId;
				int goodsQuantity = item.goodsNum;
				params.put("gid["+i+"]", goodsId);
				params.put("goods_counts["+i+"]", String.valueOf(goodsQuantity));
			}
			//到村具体日期
			params.put("arrive_date_realtime", timeStr);
			//到村具体时间
			params.put("arrive_time_realtime", timeRang);
			//到村日期索引
			params.put("arrive_date", orderDate);
			//到村时间索引
			params.put("arrive_time", timeIndex);
			// An empty coin field sends an empty score_used value.
			params.put("score_used", coinNum);
			params.put("desc", comment);
			params.put("coupon", couponCode);
			params.put("__hash__", hash);
			
			// The signature is computed over all parameters already in the map, so it must be
			// added last; any parameter put after it would not be covered.
			params.put("api_sign", SignUtils.sign(params));
			
			CommonUtils.postRequest(context, new PayOrderStatusCallback(this, payMethod), requestQueue, orderUrl, params, null);
		}else{
			Toast.makeText(context, "订单参数有误", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A rescode other than 1 is ignored without a message.
	 */
	void onOrderSubmitted(String data, int rescode, final String payMethod){
		if(rescode == 1){
			try {
				JSONObject datas = new JSONObject(data);
				orderId = CommonUtils.getStringOrEmpty(datas, "order_id");
				orderSn = CommonUtils.getStringOrEmpty(datas, "order_sn");
				// Both ids are needed later, order_sn for the pay check and order_id for cancel
				// and detail, so a missing one stops before any payment starts.
				if(!CommonUtils.isMeaningfulString(orderId) || !CommonUtils.isMeaningfulString(orderSn)){
					Toast.makeText(context, "获取订单id失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, "提交订单成功", Toast.LENGTH_SHORT).show();
				// For WeChat pay_param must be a JSON object with the signed request fields; for
				// Alipay it is read as a string.
				if(payMethod.equals("weixin")){
					JSONObject wxData = (JSONObject)datas.getJSONObject("pay_param");
					startWeixinPay(wxData);
				}else {
					String aliData = datas.getString("pay_param");
					startAlipayPay(aliData);
					
				}
			} catch (Exception e) {
				Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	public void refreshCartCount(){
		// The result of getAllGoods is discarded; listeners of the "sqlnum" broadcast then refresh
		// the cart count.
		cartDb.getAllGoods();
		//发送广播
		Intent it = new Intent();  
        it.setAction("sqlnum"); 
        sendBroadcast(it);
	}
	
	/**
	 * 初始化titlebar
	 */
	private void initTitleBar() {
		//设置返回按钮
		ImageView backBtn = (ImageView)findViewById(R.id.top_left_icon);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new PayOrderBackListener(this));
		//隐藏右侧按钮
		ImageView locationBtn = (ImageView)findViewById(R.id.top_right_icon);
		locationBtn.setVisibility(View.GONE);
		//设置标题文字
		TextView titleTxt = (TextView)findViewById(R.id.top_title);
		titleTxt.setText(R.string.xgj_pay_order);
	}
	
	/**
	 * 支付宝在线支付
	 * @param data
	 */
	public void startAlipayPay(String data){
		// PayOrderAlipayRunnable runs on its own thread; this path does not set waitingForPay, so
		// onResume takes no action for it.
		Runnable payRunnable = new PayOrderAlipayRunnable(this, data);  
        Thread payThread = new Thread(payRunnable);  
        payThread.start();
	}
	
	private void startWeixinPay(JSONObject data){
		// The API object is registered with the same app id that sendWeixinRequest puts in PayReq.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		try {
			// A missing field in pay_param throws here, so no request is sent and a failure toast
			// shows.
			sendWeixinRequest(api, data.getString("partnerid"), data.getString("prepayid"), data.getString("package"), data.getString("noncestr"), data.getString("timestamp"), data.getString("sign"));
		} catch (Exception e) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
    private void sendWeixinRequest(IWXAPI api, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign){
        PayReq request = new PayReq(); //调起微信的参数封装在PayReq类中
        request.appId			= "YOUR_WX_APP_ID";//微信注册的应用id
        request.partnerId		= partnerId;//商户号
        request.prepayId		= prepayId;//预支付交易会话ID
        request.packageValue	= packageValue;
        request.nonceStr		= nonceStr;//随机字符串
        request.timeStamp		= String.valueOf(timeStamp);//时间戳
        request.sign			= sign;
        api.sendReq(request);
        // Cleared after sendReq so that only a result stored by the return from WeChat counts, and
        // onResume then runs the check because waitingForPay is true.
        PayResultState.payResult = 0;
        waitingForPay = true;
        //将支付结果变量置为0，并设置等待状态为true，在onResume()方法中处理后续逻辑
    }
    
    /**
     * Touching outside does not close the dialog; PayConfirmClickListener gets the dialog so its
     * button can act on it.
     */
    final void showFailureDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(context)  
                .setCancelable(true)  
                .create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

		Window window = alertDialog.getWindow();
		// The custom layout is set on the dialog window after show(), and the button is looked up
		// in that window.
		window.setContentView(R.layout.one_button_tips_diglog);
		
		Button commonBtn = (Button) window.findViewById(R.id.common_btn_confirm);
		commonBtn.setOnClickListener(new PayConfirmClickListener(this, alertDialog));
	}

	/**
	 * 获取订单信息
	 */
	final void fetchSaveInfo() {
		// All three lists are read without null checks, so each must be non-null.
		List<GoodsItem> cartItemList = UserSession.getInstance().getItems();
		List<GoodsItem> lwList = UserSession.getInstance().getPhotos();
		List<GoodsItem> dzList = UserSession.getInstance().getComments();
		
		HashMap<String, String>params = new HashMap<String, String>();
		for(int i=0; i<cartItemList.size(); i++){// 购物车商品信息
			GoodsItem item = cartItemList.get(i);
			String goodsId = item.goodsId;
			int goodsQuantity = item.goodsNum;
			params.put("gid["+i+"]", goodsId);// 商品id
			params.put("goods_counts["+i+"]", String.valueOf(goodsQuantity));// 商品数量
		}
		// Each list gets its own key prefix (gid, gid1, gid2), so equal indexes in different lists
		// do not overwrite each other.
		for(int i=0; i<lwList.size(); i++){
			GoodsItem item = lwList.get(i);
			String goodsId = item.goodsId;
			int goodsQuantity = item.goodsNum;
			params.put("gid1["+i+"]", goodsId);
			params.put("goods_counts1["+i+"]", String.valueOf(goodsQuantity));
		}
		for(int i=0; i<dzList.size(); i++){
			GoodsItem item = dzList.get(i);
			String goodsId = item.goodsId;
			int goodsQuantity = item.goodsNum;
			params.put("gid2["+i+"]", goodsId);
			params.put("goods_counts2["+i+"]", String.valueOf(goodsQuantity));
		}

		CommonUtils.postRequest(context, new PayOrderRequestListener(this), requestQueue, saveInfoUrl, params, null);
	}
	
	/**
	 * 保存返回的hash并开始支付
	 * @param data
	 * @param rescode
	 */
	final void onHashResult(String data, int rescode){
		// A rescode other than 1 leaves without payment or message.
		if (rescode==1) {
			try {
				JSONObject datas = new JSONObject(data);
				String hash = datas.getString("hash");
				// The hash is saved in the session because submitOrder reads it back from there
				// and refuses to send an order without it.
				UserSession.getInstance().setAvatarUrl(hash);
				startPayment();
			} catch (Exception e) {
				Toast.makeText(context, "获取订单信息失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
}
