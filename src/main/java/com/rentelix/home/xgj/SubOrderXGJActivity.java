/*
 * A checkout screen that shows the cart goods grouped by shop, loads the default address and the
 * server's checkout settings, and lets the user choose a delivery slot, coins, a coupon and a
 * payment method before posting a signed order. MessageHandler runs three steps: message 1 totals
 * the goods and requests checkout info, message 3 refreshes after a quantity change, and message 4
 * checks the inputs and submits. The price TextViews hold the shared money state as plain numeric
 * text, which refreshPayFromCoin, applyCoinInput and onActivityResult parse back. updatePayPrice
 * is the only method that writes the payable total.
 */
package com.rentelix.home.xgj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.rentelix.home.R;
import com.rentelix.home.adapter.SuborderGoodsAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.AddMinusListener;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.wheel.WheelAdapter;
import com.rentelix.home.defineview.wheel.WheelView2;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结算提交订单
 */
public class SubOrderXGJActivity extends BaseActivity implements AddMinusListener{
	private ScrollView scrollView;
	private TextView couponNumText;
	private TextView couponStatusText;
	TextView goodsPriceText;
	TextView serviceFeeText;
	TextView couponPriceText;
	private TextView coinPriceText;
	private TextView payPriceText;
	private TextView payPriceTwoText;
	private RadioGroup payGroup;
	EditText sendTimeEdit;
	private EditText messageEdit;
	private EditText coinEdit;
	Context context;
	private LinearLayout couponLayout;
	private ImageView couponLine;
	private LinearLayout coinLayout;
	private ImageView coinLine;
	private TextView coinText;
	private SuborderGoodsAdapter goodsAdapter;
	private ListView goodsListView;
	TextView addressNameText;
	TextView addressSimpleText;//小区信息
	TextView addressDetailText;//楼号城门号
	TextView addressPhoneText;
	LinearLayout addressLayout;//获取到地址时的layout
	LinearLayout addAddressLayout;//获取不到地址时的layout
	private RequestQueue requestQueue;
	private String addressDefaultUrl = "https://appserv.example/index.php?g=api&c=address&m=get_default";
	private String saveOrderUrl = "https://appserv.example/index.php?g=steward&c=save&m=order";
	private String saveInfoUrl = "https://appserv.example/index.php?g=api&c=steward&m=getsaveinfo";
	private final int requestAddressAdd = 1;
	private final int requestAddressEdit = 2;
	private final int requestCoupon = 3;
	/**
	 * Starts empty. parseSaveInfo fills it from the checkout info, message 4 refuses to submit
	 * while it is still empty, and submitOrder sends it as __hash__.
	 */
	private String hash="";
	
	/**
	 * -1 until parseSaveInfo runs, which falls back to 0 when the field is missing or not an int.
	 * applyCoinInput caps coin use at this value and turns a negative cap into 0.
	 */
	private int shoppingCredit=-1;//可用结邻币数量
	/**
	 * The three delay lists run in parallel: index i of each describes the same delivery date, and
	 * delayTimes holds an ArrayList of time strings for that date. parseSaveInfo appends to them
	 * and showSendTimeDialog reads them.
	 */
	ArrayList delayShows = new ArrayList();//配送日期（show）
	ArrayList delayDescs = new ArrayList();//配送日期的描述文字（desc）
	ArrayList delayTimes = new ArrayList();//每个配送日期下可选的配送时间
	Dialog sendTimeDialog;
	CartDatabase orderManager = null;
	boolean loading = false;//是否正在加载商品
	/**
	 * An empty value means no coupon. onActivityResult sets it from the coupon picker and
	 * submitOrder posts it as coupon.
	 */
	String couponCode="";//优惠券代码
	MessageHandler messageHandler;
	List goods;
	String pendingText = "";
	/**
	 * Whole currency units, written to serviceFeeText with ".00" appended, so 5 shows as "5.00".
	 */
	private int shippingFee=0;//配送费，默认为0
	IWXAPI wxApi;
	/**
	 * Checked in onResume: once set, coming back to this screen opens the order list and closes
	 * checkout.
	 */
	boolean returnToOrders = false;//是否回到订单列表
	/**
	 * fillGoodsList counts shops here, message 1 resets it to 0 beforehand, and loadSaveInfo sends
	 * it as delay_num.
	 */
	private int delayCount = 0;//需要延期配送的店铺数
	/**
	 * 商品列表适配器的数据，每项包含：
	 *  goodsId、goodsName、goodsNum、goodsPrice、
	 *  shopId、shopName、goodsSpec、goodsPic
	 */
	private ArrayList goodsMaps = new ArrayList();
	private Button addFormButton;
	/**
	 * Read from couponnum in the checkout info; it decides whether the coupon row is visible.
	 */
	int couponNum = 0;//可用优惠券数量
	Handler handler;
	public SubOrderXGJActivity(){
		// Built in the constructor, so the pay handler exists before onCreate runs.
		handler = new SubOrderPayHandler(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: requestQueue and orderManager must exist before initViews builds the
		// goods adapter with orderManager, and before loadDefaultAddress queues its request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_order_view);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		orderManager = new CartDatabase(this);
		messageHandler = new MessageHandler();
		initTopBar();
		initViews();
		loadDefaultAddress();
		loadGoods();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The flag is cleared first, so the jump to the order list happens once; the activity then
		// finishes, so back does not return to checkout.
		if(returnToOrders){
			returnToOrders = false;
			Intent intent = new Intent(context,OrderXGJActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private void refreshPayFromCoin(String newText){
		// Takes the goods total as text and reads the fee, coin and coupon amounts back from their
		// TextViews, so those views must hold plain numbers. A NumberFormatException is not caught
		// here. Example: "28.00" with fee "5.00", coin "0.00" and coupon "0.00" gives 33.00 in
		// updatePayPrice.
		double goodsTotal = Double.parseDouble(newText.toString());
		double serviceFee = Double.parseDouble(serviceFeeText.getText().toString().trim());//服务费用
		double coinTotal = Double.parseDouble(coinPriceText.getText().toString().trim());
		double couponPrice = Double.parseDouble(couponPriceText.getText().toString().trim());
		updatePayPrice(goodsTotal, serviceFee,couponPrice, coinTotal);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cart database opened in onCreate, which the goods adapter was also given.
		orderManager.close();
	}


	private void loadGoods() {
		// parseSaveInfo dismisses this loading dialog.
		LoadingDialog.show(context, "正在加载");
		Thread thread = new Thread(new FetchDataNotify1Runnable(this));
		thread.start();
	}
	
	private void fillGoodsList(List goods){
		// Holds one header item per shop followed by that shop's goods, so 3 goods from 2 shops
		// give 5 rows.
		List goodsDatas = new ArrayList();//注意————————因为按照店铺分组并且加了店铺名称，所以多了几个记录
		String[] shopIds = getShopIds(goods);
		List goodsLists = groupGoodsByShop(shopIds,goods);//分店铺的商品
		for(int i=0;i<goodsLists.size();i++){
			List shopGoods = (List<GoodsItem>)goodsLists.get(i);
			GoodsItem shopItem = new GoodsItem();
			// Only shopName is set on the header item. The first item of each group supplies the
			// shop name and the delay flag for the whole shop. A group is never empty, because
			// every shop id came from an item.
			shopItem.shopName = ((GoodsItem)shopGoods.get(0)).shopName;
			String isDelay = ((GoodsItem)shopGoods.get(0)).isDelay;//"1" 表示延期配送
			// Not reset here; a caller that needs a fresh count, as message 1 does, zeroes
			// delayCount first.
			if(isDelay != null && isDelay.equals("1"))delayCount++;
			goodsDatas.add(shopItem);
			goodsDatas.addAll(shopGoods);
		}
		
		
		//把数据总和按照格式整理成map
		goodsMaps.clear();
		// Flattens every row into a String map that the adapter reads by key. Header rows carry
		// whatever other fields a new GoodsItem has.
		for(int i=0;i<goodsDatas.size();i++){
			GoodsItem item = (GoodsItem)goodsDatas.get(i);
			HashMap goodsInfo = new HashMap<String, String>();
			goodsInfo.put("goodsId", item.goodsId);
			goodsInfo.put("goodsName", item.goodsName);
			goodsInfo.put("goodsNum", item.goodsNum+"");
			goodsInfo.put("goodsPrice", item.goodsPrice);
			goodsInfo.put("shopId", item.shopId);
			goodsInfo.put("shopName", item.shopName);
			goodsInfo.put("goodsSpec", item.goodsSpec);
			goodsInfo.put("goodsPic", item.goodsPic);
			goodsMaps.add(goodsInfo);
		}
		// goodsMaps is the same list the adapter was built with, so clearing and refilling it and
		// then notifying updates the ListView.
		goodsAdapter.notifyDataSetChanged();
		scrollView.smoothScrollTo(scrollView.getScrollX(), scrollView.getScrollY());
	}
	
	protected void submitOrder(List goods, String sendDate, String sendTime, String message,
			String usecoinPrice, String couponCode, String hash) {
		HashMap param = new HashMap<String, String>();
		int chooseId = payGroup.getCheckedRadioButtonId();//获取选中的支付方式
		
		// Each item becomes an indexed pair of fields, for example gid[0] and goods_counts[0],
		// gid[1] and goods_counts[1].
		for(int i=0;i<goods.size();i++){
			GoodsItem item = (GoodsItem)this.goods.get(i);
			String goodsId = item.goodsId;
			int goodsNum = item.goodsNum;
			param.put("gid["+i+"]", goodsId);
			param.put("goods_counts["+i+"]", goodsNum+"");
		}
		
		param.put("arrive_date", sendDate);
		param.put("arrive_time", sendTime);
		param.put("desc", message);
		param.put("score_used", usecoinPrice);
		param.put("coupon", couponCode);
		param.put("__hash__", hash);
		param.put("app", "1");
		param.put("is_ajax", "1");
		
		// Any checked id other than rb_alipay, including -1 when nothing is checked, sends
		// "weixin".
		if(chooseId == R.id.rb_alipay)
			param.put("pay", "alipay");
		else 
			param.put("pay", "weixin");
		
		
		// The signature covers every field added so far. api_sign itself is not in the signed set,
		// and any field added after this line would be unsigned.
		String signParam = SignUtils.sign(param);
		param.put("api_sign", signParam);
		// The response listener gets the chosen payment button id along with this activity.
		CommonUtils.postRequest(SubOrderXGJActivity.this.context, new SubmitOrderResponseListener(this,chooseId), requestQueue, saveOrderUrl, param, null);
	}
	
	public void clearCache(){
		orderManager.clear();
	}
	
	final void sendWeixinPay(String partnerId,String prepayId,String packageValue,String nonceStr,String timeStamp,String paySign){
		// Apart from appId, the request fields are copied unchanged from the server-issued
		// arguments; timeStamp+"" leaves the string as it is.
		PayReq req = new PayReq();
		req.appId			= "YOUR_WEIXIN_APP_ID";
		req.partnerId		= partnerId;
		req.prepayId		= prepayId;
		req.packageValue	= packageValue;
		req.nonceStr		= nonceStr;
		req.timeStamp		= timeStamp+"";
		req.sign			= paySign;
		wxApi.sendReq(req);
	}

	/**
	 * 获得商品按照店铺Id分类的列表
	 */
	public List groupGoodsByShop(String[] shopIds,List goods){
		// Returns one list per id, in the order of shopIds, with each list keeping the order of
		// goods. The nested scan costs shops × goods. An item with a null shopId throws a
		// NullPointerException, and an item whose shop is not in shopIds is dropped.
		List goodsLists = new ArrayList();
		for(int i=0;i<shopIds.length;i++){//循环每个店铺
			List shopGoods = new ArrayList();
			for(int j=0;j<goods.size();j++){//店铺下的所有商品
				GoodsItem goodsItem = (GoodsItem)goods.get(j);
				if(goodsItem.shopId.equals(shopIds[i])){
					shopGoods.add(goodsItem);
				}
			}
			goodsLists.add(shopGoods);
		}
		return goodsLists;
		
	}
	/**
	 * 获得不重复的商铺列表
	 */
	public String[] getShopIds(List goods){
		// The HashSet removes duplicates, so shops a, b, a give two ids. The returned order
		// follows hash iteration, not cart order, and it sets the order of shop groups on screen.
		// An empty list gives an empty array.
		Set<String> shopIds = new HashSet<String>();
		for(int i=0;i<goods.size();i++){
			GoodsItem goodsItem = (GoodsItem)goods.get(i);
			shopIds.add(goodsItem.shopId);
		}
		String[] shopArray = new String[shopIds.size()];
		int i=0;
		for(String shopId : shopIds){
			shopArray[i++] = shopId;
		}
		return shopArray;
	}
	
	
	private void loadDefaultAddress() {
		// Also called after the add or edit address screens return, whatever their result;
		// AddressLoadResponseListener handles the response.
		CommonUtils.getRequest(SubOrderXGJActivity.this.context, new AddressLoadResponseListener(this), requestQueue, addressDefaultUrl, null);
	}
	

	private void loadSaveInfo(List goods){
		// With delayCount 2 the URL gains "&delay_num=2". The goods are posted as the same indexed
		// fields submitOrder uses, but without a signature.
		String loadSaveInfoUrl = String.format(saveInfoUrl + "&delay_num=%s", delayCount);
		HashMap param = new HashMap<String, String>();
		for(int i=0;i<goods.size();i++){
			GoodsItem item = (GoodsItem)this.goods.get(i);
			String goodsId = item.goodsId;
			int goodsNum = item.goodsNum;
			param.put("gid["+i+"]", goodsId);
			param.put("goods_counts["+i+"]", goodsNum+"");
		}
		CommonUtils.postRequest(this.context, new OrderResponseListener(this), requestQueue, loadSaveInfoUrl, param, null);
	}
	
	/*
	 * 解析结算信息，填充时间选择框、结邻币和抵价券
	 */
	protected void parseSaveInfo(String responseText) {
		// The dialog is dismissed before parsing, so it closes even if the response is malformed.
		LoadingDialog.dismiss(this.context);
		try {
			JSONObject jObj = new JSONObject(responseText);
			
			String isDelay = CommonUtils.getStringOrEmpty(jObj, "isDelay");
			// getJSONArray throws when disttime is missing. The outer catch then skips everything
			// below, including hash, so a later submit is stopped by the empty-hash check.
			JSONArray disttime = jObj.getJSONArray("disttime");
			if(disttime.length() > 0){
				for(int i=0;i<disttime.length();i++){
					JSONObject jDisttime = disttime.optJSONObject(i);
					String show = CommonUtils.getStringOrEmpty(jDisttime, "show");
					String desc = CommonUtils.getStringOrEmpty(jDisttime, "desc");
					delayShows.add(show);
					delayDescs.add(desc);
					ArrayList disttimes = new ArrayList();
					JSONArray jarrTimes = jDisttime.getJSONArray("times");
					for(int j=0;j<jarrTimes.length();j++){
						disttimes.add(jarrTimes.get(j).toString());
					}
					delayTimes.add(disttimes);
				}
				
				//如果有可选的配送时间且不是延期配送，默认显示第一个配送时间
				if(delayShows != null && delayShows.size() > 0 && delayTimes != null && delayTimes.size() > 0 
						&& delayTimes.get(0) != null && ((ArrayList)delayTimes.get(0)).size() > 0){
					// A default slot is preselected only when isDelay is not "1"; delayed orders
					// leave the field for the user to fill. With desc D, show S and first time T,
					// the text becomes "(D)T" and the tag becomes "S|T", the form message 4
					// splits.
					if(!isDelay.equals("1")){
						if(CommonUtils.isMeaningfulString((String)((ArrayList)delayTimes.get(0)).get(0))){
							sendTimeEdit.setText("("+(String)delayDescs.get(0)+")" +
										(String)((ArrayList)delayTimes.get(0)).get(0));
							sendTimeEdit.setTag(new StringBuilder().append((String)delayShows.get(0))
													.append("|").append((String)((ArrayList)delayTimes.get(0)).get(0)).toString());
						}
					}
				}
			}
			
			// getString throws when hash is missing, which also skips the credit, fee and coupon
			// setup below.
			hash = jObj.getString("hash");
			try{
				shoppingCredit = jObj.getInt("shopping_credit");//获得当前用户账户
			}catch(Exception e){
				shoppingCredit = 0;
			}
			// The coin row is shown only for a positive credit, and the label states 100 coins per
			// 1.00.
			if(shoppingCredit > 0){//如果有余额则显示余额
				this.coinLine.setVisibility(View.VISIBLE);
				this.coinLayout.setVisibility(View.VISIBLE);
				this.coinText.setText("(可用："+shoppingCredit+" ,100结邻币  = 1.00元)");
			}else{//否则隐藏
				this.coinLine.setVisibility(View.GONE);
				this.coinLayout.setVisibility(View.GONE);
			}
			
			shippingFee = CommonUtils.getIntOrZero(jObj, "shipping_fee");
			
			//获取优惠券数量
			couponNum = CommonUtils.getIntOrZero(jObj, "couponnum");
			if(couponNum > 0){
				this.couponLayout.setVisibility(View.VISIBLE);
				this.couponLine.setVisibility(View.VISIBLE);
				couponNumText.setText(""+couponNum+"张可用抵价券");
			}else{
				this.couponLayout.setVisibility(View.GONE);
				this.couponLine.setVisibility(View.GONE);
				
			}
			
			// Coin and coupon amounts reset to 0.00 and the fee is written before the payable
			// total is recomputed from the current goods total.
			coinPriceText.setText("0.00");
			couponPriceText.setText("0.00");
			serviceFeeText.setText(""+shippingFee+".00");
			
			String goodsPriceStr = goodsPriceText.getText().toString();
			refreshPayFromCoin(goodsPriceStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	private void initTopBar(){
		ImageView back = (ImageView) this.findViewById(R.id.top_left_icon);
		back.setVisibility(View.VISIBLE);
		// The back icon finishes the screen through FinishActivityClickListener.
		back.setOnClickListener(new FinishActivityClickListener(this));
		
		ImageView car = (ImageView) this.findViewById(R.id.top_right_icon);
		car.setVisibility(View.GONE);
		TextView title = (TextView) this.findViewById(R.id.top_title);
		title.setText(R.string.xgj_submit_order);
	}
	

	private void initViews() {
		addAddressLayout = (LinearLayout)this.findViewById(R.id.ll_top_add_address);
		Button addAddressBtn = (Button)this.findViewById(R.id.btn_top_add_address);
		addAddressBtn.setOnClickListener(new AddAddressClickListener(this));
		scrollView = (ScrollView) this.findViewById(R.id.sv_view);
		payGroup = (RadioGroup) this.findViewById(R.id.rg_pay);
		goodsPriceText = (TextView) this.findViewById(R.id.ordersub_total_goodsprice);
		serviceFeeText = (TextView) this.findViewById(R.id.ordersub_only_service_fee);
		coinPriceText = (TextView) this.findViewById(R.id.ordersub_coin_price);
		couponPriceText = (TextView) this.findViewById(R.id.ordersub_coupon_price);
		payPriceText = (TextView) this.findViewById(R.id.ordersub_pay_price);
		payPriceTwoText = (TextView) this.findViewById(R.id.ordersub_pay_price_two);
		coinEdit = (EditText) this.findViewById(R.id.ordersub_et_coin);
		// Every edit of the coin field goes through PriceTextWatcher.
		coinEdit.addTextChangedListener(new PriceTextWatcher(this));
		sendTimeEdit = (EditText) this.findViewById(R.id.ordersub_send_time);
		sendTimeEdit.setOnClickListener(new SubmitClickListener(this));
		
		goodsListView = (ListView) this.findViewById(R.id.ordersub_lv_goods);
		goodsAdapter = new SuborderGoodsAdapter(context,goodsMaps,orderManager,this);
		goodsListView.setAdapter(goodsAdapter);
		addressNameText = (TextView) this.findViewById(R.id.order_address_name);
		addressSimpleText = (TextView) this.findViewById(R.id.order_address_simple);
		addressDetailText = (TextView) this.findViewById(R.id.order_address_detail);
		addressPhoneText = (TextView) this.findViewById(R.id.order_address_phone);
		
		
		LinearLayout addressListLayout = (LinearLayout) this.findViewById(R.id.ordersub_ll_addrlist);//地址列表
		addressListLayout.setOnClickListener(new SubOrderAddressClickListener(this));
		TextView goAddAddress = (TextView) this.findViewById(R.id.ordersub_add_address);//添加
		goAddAddress.setOnClickListener(new SubOrderAddAddressClickListener(this));
		
		addressLayout = (LinearLayout) this.findViewById(R.id.ll_suborder_address);
		coinLayout = (LinearLayout) this.findViewById(R.id.ll_coin);
		coinLine = (ImageView) this.findViewById(R.id.iv_coin_line);
		coinText = (TextView) this.findViewById(R.id.ordersub_coin);
		couponNumText = (TextView) this.findViewById(R.id.ordersub_tv_usecoupon_num);
		couponStatusText = (TextView) this.findViewById(R.id.ordersub_tv_usecoupon_status);
		couponLayout = (LinearLayout) this.findViewById(R.id.ordersub_ll_gotocoupon);
		couponLine = (ImageView) this.findViewById(R.id.iv_line_gotocoupon);
		couponLayout.setOnClickListener(new SubOrderCouponClickListener(this));
		messageEdit = (EditText) this.findViewById(R.id.et_message);//订单信息
		addFormButton = (Button) this.findViewById(R.id.btn_sub_order);
		addFormButton.setOnClickListener(new SubOrderSubmitListener(this));
		
	}

	public void showCouponDialog(){
		// setCancelable(true) together with setCanceledOnTouchOutside(false): the back key closes
		// the dialog, a tap outside does not.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(context)
		.setCancelable(true).create();
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		// The custom layout replaces the dialog's content after show(), then the buttons are found
		// in that layout.
		window.setContentView(R.layout.common_diglog);
		TextView tipView = (TextView)window.findViewById(R.id.common_dialog_tips);
		tipView.setText("社主大人，您还有尚未使用的抵价券~要不要考虑一下用它来买单~");
		Button alertConfirm = (Button) window.findViewById(R.id.common_btn_confirm);
		Button alertCancel = (Button) window.findViewById(R.id.common_btn_cancel);
		alertConfirm.setText("去使用");
		alertCancel.setText("下次使用");
		alertConfirm.setOnClickListener(new DismissDialogClickListener2(this,mAlertDialog));
		alertCancel.setOnClickListener(new DismissDialogAndRefreshClickListener(this,mAlertDialog));
	}
	

	public void applyCoinInput(double goodsPrice,double serviceFee,double couponPrice,Editable s){
		// Coins are hundredths of the currency. Example: goods 20, coupon 5 and fee 3 give
		// round((20-5+3-0.01)×100) = 1799. With 500 credit the cap is 500, so an input of 800
		// shows a toast, is rewritten to 500, and deducts 5.00.
		try{
			int maxCanUse = 0;
			if(goodsPrice - couponPrice >= 0){
				maxCanUse =(int) Math.round((goodsPrice - couponPrice + serviceFee - 0.01) * 100);
			}else{
				// When the coupon exceeds the goods, only the fee can be covered: a fee of 3
				// allows round(2.99×100) = 299.
				maxCanUse =(int) Math.round((serviceFee - 0.01) * 100);
			}
			
			if(maxCanUse >= shoppingCredit){//最多只能用当前用户账户拥有的结邻币
				maxCanUse = shoppingCredit;
			}
			// Keeps the cap non-negative, for example when shoppingCredit is still -1.
			if(maxCanUse < 0) maxCanUse = 0;
			double currentSetUseValue = 0;
			// Text that does not parse, such as an empty field, counts as 0, so no coins are
			// deducted.
			try{
				currentSetUseValue = Double.parseDouble(s.toString());
			}catch(Exception e){
			}
			if(currentSetUseValue > 0){
				if(currentSetUseValue > maxCanUse){
					Toast.makeText(SubOrderXGJActivity.this.context, "最多只能使用"+maxCanUse+"结邻币", Toast.LENGTH_SHORT).show();
					coinEdit.setText(maxCanUse+"");
					// After the field is rewritten, the cursor moves to the end.
					coinEdit.setSelection(coinEdit.getText().length());//将光标移到最后
					double coinTotal = maxCanUse / 100.00;
					coinPriceText.setText(CommonUtils.formatDecimal(coinTotal, "0.00"));
					updatePayPrice(goodsPrice,serviceFee,couponPrice, coinTotal);
				}else{
					double coinTotal = currentSetUseValue / 100.00;
					coinPriceText.setText(CommonUtils.formatDecimal(coinTotal, "0.00"));
					updatePayPrice(goodsPrice,serviceFee,couponPrice, coinTotal);
				}
			}else{
				coinPriceText.setText(CommonUtils.formatDecimal(0, "0.00"));
				updatePayPrice(goodsPrice,serviceFee,couponPrice, 0);
			}
		}catch(Exception e){
			coinPriceText.setText(CommonUtils.formatDecimal(0, "0.00"));
			updatePayPrice(goodsPrice,serviceFee,couponPrice, 0);
			Toast.makeText(SubOrderXGJActivity.this.context, "设置金额出错啦", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
	}
	
	final void refreshOrderData(){
		// Starts FetchDataNotify4Runnable on a new thread.
		Thread thread = new Thread(new FetchDataNotify4Runnable(this));
		thread.start();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 reload the address whatever the result; code 3 acts only on RESULT_OK.
		switch(requestCode){
		case requestAddressAdd:
			this.loadDefaultAddress();
			break;
		case requestAddressEdit:
			this.loadDefaultAddress();
			break;
		case requestCoupon:
			if(resultCode == RESULT_OK){//选择了优惠券，重新计算支付金额
				try{
					// A null data intent or a missing couponPrice extra throws, which the catch
					// absorbs, leaving the prices unchanged.
					couponCode = data.getStringExtra("couponCode");
					String couponPriceStr = "";
					if(CommonUtils.isMeaningfulString(couponCode)){
						couponPriceStr = data.getStringExtra("couponPrice");
						couponStatusText.setText("已抵 ￥"+couponPriceStr);
					}else{
						// No coupon code means a price of 0 and the "not used" status.
						couponPriceStr = "0";
						couponStatusText.setText("未使用");
					}
					
					// The total is recomputed with the new coupon, keeping the coin and fee
					// amounts already shown.
					double couponPrice = Double.parseDouble(couponPriceStr);
					String goodsPriceStr = goodsPriceText.getText().toString();
					double goodsPrice = Double.parseDouble(goodsPriceStr);
					double coinPrice = Double.parseDouble(coinPriceText.getText().toString());
					double shippingFee = Double.parseDouble(serviceFeeText.getText().toString());
					couponPriceText.setText(CommonUtils.formatDecimal(couponPrice, "0.00"));
					updatePayPrice(goodsPrice, shippingFee,couponPrice, coinPrice);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			break;
		}
	}

	/**
	 * Opens a full-width dialog at the bottom of the screen with a date wheel and a time wheel.
	 * With no dates loaded, it opens without adapters or button listeners.
	 */
	@SuppressLint("NewApi")
	public void showSendTimeDialog() {
		// 自定义的底部Dialog
        sendTimeDialog = new Dialog(this, R.style.CustomDialogStyle);
        sendTimeDialog.show();
        sendTimeDialog.setCanceledOnTouchOutside(true);
        // The window attributes are changed after show(), so the width change applies to a window
        // that already exists.
        WindowManager.LayoutParams p = sendTimeDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = ScreenUtils.getInstance().getScreenWidth(); // 宽度设置为屏幕
        sendTimeDialog.getWindow().setAttributes(p); // 设置生效
        Window window=sendTimeDialog.getWindow();  
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);  //添加动画  
        window.setContentView(R.layout.dialog_sel_sendtime);
		
        if(delayShows.size() > 0){
			String[][] delayTimeStrs = new String[delayShows.size()][];
			String[] delayDescStrs = new String[delayShows.size()];
			for(int i=0;i<delayShows.size();i++){
				String date = (String)delayShows.get(i);
				String desc = (String)delayDescs.get(i);
				// Dates are stored in reverse: with 3 dates, server date 0 sits at wheel index 2,
				// so setCurrentItem(size-1) selects the first server date.
				delayDescStrs[delayShows.size()-1-i] = desc;
				ArrayList times = (ArrayList)delayTimes.get(i);
				String[] times2 = new String[times.size()];
				for(int j=0;j<times.size();j++){
					times2[j] = (String)times.get(j);
				}
				delayTimeStrs[delayShows.size()-1-i]= times2;
			}
			
			final WheelView2 dateView = (WheelView2) sendTimeDialog.findViewById(R.id.wheel_date);
			dateView.setVisibleItems(5);
			dateView.setAdapter(new WheelAdapter(delayDescStrs));
			
			final WheelView2 timeView = (WheelView2) sendTimeDialog.findViewById(R.id.wheel_time);
			timeView.setVisibleItems(5);
			
			dateView.setOnWheelChangedListener(new CityWheelChangedListener(this,timeView,delayTimeStrs));
			dateView.setCurrentItem(delayShows.size()-1);
			
			Button btnYes = (Button) sendTimeDialog.findViewById(R.id.btn_yes);
			Button btnNo = (Button)sendTimeDialog.findViewById(R.id.btn_no);
			btnNo.setOnClickListener(new DismissPopupClickListener(this));
			// The confirm listener receives both wheels, so it can read the chosen date and time
			// when the user presses the button.
			btnYes.setOnClickListener(new ConfirmTimeSelectionClickListener(this,dateView,timeView));
		}
	}


	@Override
	public void onGoodsNumChanged(HashMap selGoodsInfo, int diff) {
		reloadOrder();
	}
	
	public void reloadOrder(){
		Thread thread = new Thread(new FetchDataNotify3Runnable(this));
		thread.start();
	}
	
	public void loadOrderDetail(String orderSn){
		// Starts AlipayPaymentRunnable with the order number on a new thread.
		AlipayPaymentRunnable paymentRunnable = new AlipayPaymentRunnable(this,orderSn);
		Thread thread = new Thread(paymentRunnable);
		thread.start();
	}
	
	/**
	 * 
	 * 更新支付金额
	 * @param goodsPrice 商品总价
	 * @param coinPrice 结邻币的价格
	 */
	public void updatePayPrice(double goodsPrice,double shippingFee,double couponPrice,double coinPrice){
		// When goods ≥ coupon: pay = goods − coupon + fee − coin. For 20 − 5 + 3 − 5 this shows
		// 13.00. A result below 0.01 is shown as 0.01 with a toast.
		try{
			String payPriceStr = "";
			if(goodsPrice - couponPrice >= 0){
				double payPrice = goodsPrice - couponPrice + shippingFee - coinPrice;
				if(payPrice < 0.01){
					Toast.makeText(this.context, "至少支付0.01元", Toast.LENGTH_SHORT).show();
					payPriceText.setText("0.01");
					payPriceTwoText.setText("共需支付:￥0.01");
				}else{
					payPriceStr = CommonUtils.formatDecimal(payPrice, "0.00");
					payPriceText.setText(payPriceStr);
					payPriceTwoText.setText("共需支付:￥"+payPriceStr);
				}
			}else{
				// In this branch the coupon exceeds the goods, so only fee − coin is payable. The
				// 0.01 floor applies only when coins are used, so a fee of 0 with no coins shows
				// 0.00.
				if(coinPrice > 0 && shippingFee - coinPrice < 0.01 ){//当前使用结邻币超过
					Toast.makeText(this.context, "至少支付0.01元", Toast.LENGTH_SHORT).show();
					payPriceText.setText("0.01");
					payPriceTwoText.setText("共需支付:￥0.01");
				}else{
					payPriceStr = CommonUtils.formatDecimal(shippingFee - coinPrice, "0.00");
					payPriceText.setText(payPriceStr);
					payPriceTwoText.setText("共需支付:￥"+payPriceStr);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this.context, "设置金额出错啦", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Created in onCreate on the main thread, so it runs on the main looper. Codes other than 1, 3
	 * and 4 only reach super.
	 */
	class MessageHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					// Reset because fillGoodsList only adds to delayCount, and loadSaveInfo must
					// send a fresh count.
					SubOrderXGJActivity.this.delayCount = 0;
					double total = 0;
					for(int i=0;i<SubOrderXGJActivity.this.goods.size();i++){
						GoodsItem item = (GoodsItem)SubOrderXGJActivity.this.goods.get(i);
						String goodsPrice = item.goodsPrice;
						int goodsNum = item.goodsNum;
						// Price strings are trimmed and then parsed: " 12.50" × 2 plus "3.00" × 1
						// gives 28.00.
						total += Double.parseDouble(goodsPrice.trim()) * goodsNum;
					}
					
					goodsPriceText.setText(CommonUtils.formatDecimal(total, "0.00"));
					SubOrderXGJActivity.this.fillGoodsList(SubOrderXGJActivity.this.goods);
					// loadSaveInfo comes after fillGoodsList so that delay_num already holds this
					// load's count.
					SubOrderXGJActivity.this.loadSaveInfo(SubOrderXGJActivity.this.goods);
					break;
				case 3:
					// An emptied cart closes checkout instead of showing an empty list.
					if(SubOrderXGJActivity.this.goods.size() == 0){
						SubOrderXGJActivity.this.finish();
						break;
					}
					fillGoodsList(SubOrderXGJActivity.this.goods);
					double newTotal = 0;
					for(int i=0;i<SubOrderXGJActivity.this.goods.size();i++){
						GoodsItem item = (GoodsItem)SubOrderXGJActivity.this.goods.get(i);
						String goodsPrice = item.goodsPrice;
						int goodsNum = item.goodsNum;
						newTotal += Double.parseDouble(goodsPrice.trim()) * goodsNum;
					}
					String totalStr = CommonUtils.formatDecimal(newTotal, "0.00");
					goodsPriceText.setText(totalStr);
					// The coin and coupon amounts already shown are kept while the payable total
					// is recomputed.
					refreshPayFromCoin(totalStr);
					break;
				case 4:
					String arriveTime = "";
					String arriveDate = "";
					String desc = "";
					String usecoinPrice = "";
					try{
						desc = messageEdit.getText().toString().trim();
						// With a missing tag, getTag() is null and the exception is caught,
						// leaving the date empty, so the "date data error" toast fires below.
						String[] arriveTimes = sendTimeEdit.getTag().toString().trim().split("\\|");//这个是拼接的，配送日期|配送时间
						if(arriveTimes.length == 2){
							arriveDate = arriveTimes[0];
							arriveTime = arriveTimes[1];
						}
						usecoinPrice = coinEdit.getText().toString().trim();
					}catch(Exception e){
						e.printStackTrace();
					}
					
					// The checks run in order and stop at the first failure, each with its own
					// toast: no goods, no delivery slot, no coin value, then no hash.
					if(SubOrderXGJActivity.this.goods.size() <= 0){
						Toast.makeText(SubOrderXGJActivity.this.context, "商品数据出错", Toast.LENGTH_SHORT).show();
						break;
					}else if(arriveDate == null || arriveTime == null || arriveDate.equals("")|| arriveTime.equals("")){
						Toast.makeText(SubOrderXGJActivity.this.context, "日期数据出错", Toast.LENGTH_SHORT).show();
						break;
					}else if(usecoinPrice == null){
						Toast.makeText(SubOrderXGJActivity.this.context, "结邻币数据出错", Toast.LENGTH_SHORT).show();
						break;
					}else if(hash == null || hash.equals("")){
						Toast.makeText(SubOrderXGJActivity.this.context, "验证数据出错", Toast.LENGTH_SHORT).show();
						break;
					}
					
					// Posts the current cart, the slot, the message and the coin count as typed,
					// together with couponCode and hash.
					SubOrderXGJActivity.this.submitOrder(SubOrderXGJActivity.this.goods,arriveDate,arriveTime,desc,usecoinPrice,SubOrderXGJActivity.this.couponCode,hash);
					break;
			}
			super.handleMessage(msg);
		}
	}
	
}
