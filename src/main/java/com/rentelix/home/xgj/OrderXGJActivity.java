/*
 * Lists the user's orders page by page, with pull-to-refresh and load-more from CustomListView.
 * loadOrders requests the current page, and OrderVolleyListener passes the reply to parseOrders,
 * which appends rows, sets the list footer state and advances page. A row tap opens the comment
 * screen, the detail screen or starts payment. A result from either screen, or a return from the
 * payment app, calls refreshOrder to fetch that one order again. The shared state is page, orders
 * and the paying/pendingPosition pair that links launchWechatPay to onResume.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.OrderInfo;
import com.rentelix.home.adapter.OrderListAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderXGJActivity extends BaseActivity implements ItemClickListener,
		CustomListView.OnRefreshListener, CustomListView.OnLoadListener {

	Context context;
	private CustomListView listView;
	OrderListAdapter adapter;
	private LinearLayout noDataLayout;
	private RequestQueue requestQueue;
	/**
	 * Next page to request, starting at 1; parseOrders advances it only after a page that is not
	 * the last.
	 */
	private int page = 1;
	private IWXAPI wxApi;
	
	ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
	private String orderUrl = "https://api.service.example/index.php?g=api&c=steward&m=order";
	private String detailUrl = "https://api.service.example/index.php?g=api&c=steward&m=detail";
	private final String payParamUrl = "https://api.service.example/index.php?g=api&c=steward&m=pay_param";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgj_order);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		
		initTopBar();
		initNoData();
		initList();
		
		// Starts from a clean first page; listViewType 0 marks this as a refresh for the footer
		// handling in parseOrders.
		page = 1;
		orders.clear();
		loadOrders(0);
		
		// The payment SDK handle has to be registered before launchWechatPay can send a request
		// through it.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	
	private void initNoData() {
		noDataLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView replaceTxt = (TextView) findViewById(R.id.tv_replace_txt);
		replaceTxt.setVisibility(View.VISIBLE);
		replaceTxt.setText(R.string.home_no_order);
		replaceImage.setImageResource(R.drawable.no_data_icon);
	}
	
	private void initList() {
		listView = (CustomListView) findViewById(R.id.lv_order);
		adapter = new OrderListAdapter(context, orders, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}
	
	private void initTopBar() {
		ImageView backButton = (ImageView) findViewById(R.id.top_left_icon);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FinishClickListener2(this));
		
		ImageView servicePhoneButton = (ImageView) findViewById(R.id.top_right_icon);
		servicePhoneButton.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.xgj_order);
	}
	
	@Override
	public void onItemClick(View view, View topView, int position, int clickType) {
		// clickType is the view id of the tapped control: the pay and comment buttons are handled
		// here, and any other id opens the detail screen.
		switch (clickType) {
		case R.id.order_pay_btn:
			//支付 
			String orderNumber = ((OrderInfo)orders.get(position)).getOrderNumber();
			startPay(orderNumber, position);
			break;
		case R.id.order_comment_btn:
			//评论
			String comOid = ((OrderInfo)orders.get(position)).getOrderId();
			String actionTxt = ((OrderInfo)orders.get(position)).getActionText();
			String remark = ((OrderInfo)orders.get(position)).getRemark();
			Intent commentOrderIntent = new Intent(context, OrderCommentActivity.class);
			commentOrderIntent.putExtra("oid", comOid);
			commentOrderIntent.putExtra("pos", position);
			commentOrderIntent.putExtra("sendCouponTxt", actionTxt);
			commentOrderIntent.putExtra("sendCoupon", remark);
			// Request code 1 marks the comment screen and 0 the detail screen; onActivityResult
			// refreshes the row the same way for both.
			startActivityForResult(commentOrderIntent, 1);
			break;
		default:
			String oid = ((OrderInfo)orders.get(position)).getOrderId();
			Intent detailOrderIntent = new Intent(context, OrderDetailXGJActivity.class);
			detailOrderIntent.putExtra("oid", oid);
			detailOrderIntent.putExtra("pos", position);
			startActivityForResult(detailOrderIntent, 0);
			break;
		}
	}

	private void loadOrders(int listViewType) {
		// The blocking loading dialog is shown only for the first page; load-more relies on the
		// list's own footer.
		if(page == 1) {
			LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		}
		String requestUrl = orderUrl + "&p=%s";
		String loadOrderUrl = String.format(requestUrl, page);
		CommonUtils.getRequest(context,
				new OrderVolleyListener(this, listViewType), requestQueue,
				loadOrderUrl, null);
	}
	
	protected void parseOrders(String result, int listViewType,
			int resultCode) {
		// Orders are parsed into this temporary list first, so orders only grows once the whole
		// decision below is made.
		ArrayList tempOrders = new ArrayList();
		int pages = 0;
		boolean failed = resultCode != 1;
		if (resultCode == 1) {
			try {
				JSONObject obj = new JSONObject(result);
				// Total page count from the server, compared with page to decide whether more can
				// be loaded.
				pages = obj.getInt("pages");
				JSONArray onlines = obj.getJSONArray("orderlist");
				for (int i = 0; i < onlines.length(); i++) {
					OrderInfo order = new OrderInfo();
					JSONObject orderInfo = onlines.optJSONObject(i);
					String orderId = orderInfo.getString("order_id");
					String orderNumber = orderInfo.getString("order_sn");
					String createTime = orderInfo.getString("order_time");
					String totalPrice = orderInfo.getString("order_amount");
					String status = orderInfo.getString("status");
					JSONArray orderDetailArray = orderInfo
							.getJSONArray("detail");
					ArrayList shops = new ArrayList();
					for (int j = 0; j < orderDetailArray.length(); j++) {
						HashMap shopInfo = new HashMap();
						JSONObject orderDetail = orderDetailArray
								.optJSONObject(j);
						String shopName = orderDetail.getString("shop_name");
						String shopId = orderDetail.getString("shop_id");
						JSONArray goodArray = orderDetail.getJSONArray("good");
						String goodsString = "";
						for (int k = 0; k < goodArray.length(); k++) {
							JSONObject goodInfo = goodArray.optJSONObject(k);
							String goodsName = goodInfo
									.getString("goods_name");
							String goodsSpec = goodInfo
									.getString("goods_spec");
							// Every good is prefixed with " , ": goods A(x) and B(y) build " ,
							// A(x) , B(y)", and the trim and substring below turn that into " A(x)
							// , B(y)".
							goodsString = goodsString + " , " + goodsName + "("
									+ goodsSpec + ")";
						}
						if (goodsString.trim().contains(",")) {
							goodsString = goodsString.trim().substring(1);
						}
						shopInfo.put("shopId", shopId);
						shopInfo.put("shopName", shopName);
						shopInfo.put("goodsStr", goodsString);
						shops.add(shopInfo);
					}
					
					// Missing or meaningless coupon text is stored as "", and a missing sendCoupon
					// leaves the remark as "0".
					String actionText = "";
					try {
						actionText = orderInfo.getString("commentCouponStr");
					} catch (Exception e) {
						
					}
					if(CommonUtils.isMeaningfulString(actionText)) {
						order.setActionText(actionText);
					}else {
						order.setActionText("");
					}
					String remark = "0";
					try {
						remark = orderInfo.getString("sendCoupon");
					} catch (Exception e) {
						
					}
					order.setOrderId(orderId);
					order.setOrderNumber(orderNumber);
					order.setStatus(status);
					order.setCreateTime(createTime);
					order.setTotalPrice(totalPrice);
					order.setShops(shops);
					order.setRemark(remark);
					tempOrders.add(order);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse error after some orders were read still counts as success, so the orders
				// parsed so far are shown.
				failed = tempOrders.size() == 0;
			}
		}
		
		// Failure only redraws the list; an empty first page shows the no-data view; an empty
		// later page marks the end; the last page appends and marks the end; otherwise it appends
		// and advances page.
		if (failed) {
			adapter.notifyDataSetChanged();
		} else if (tempOrders.size() == 0 && page == 1) {
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setNoData(0);
			adapter.notifyDataSetChanged();
		} else if (tempOrders.size() == 0 && page != 1) {
			noDataLayout.setVisibility(View.GONE);
			listView.setNoData(2);
			adapter.notifyDataSetChanged();
		} else if (tempOrders.size() != 0 && page == pages) {
			listView.setNoData(2);
			orders.addAll(tempOrders);
			noDataLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			listView.setNoData(1);
			noDataLayout.setVisibility(View.GONE);
			orders.addAll(tempOrders);
			adapter.notifyDataSetChanged();
			page++;
		}
		// Type 0 came from a refresh and type 1 from load-more, so the matching list indicator is
		// cleared.
		if(listView != null && listViewType == 0) {
			listView.finishRefresh();
		}else if(listView != null && listViewType == 1) {
			listView.resetLoadMoreState();
		}
	}
	
	@Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data){
        super.onActivityResult(reqCode, resultCode, data);
        // Both child screens return "oid" and "pos"; data is read only when the result is
        // RESULT_OK.
        if (reqCode == 0 && resultCode == RESULT_OK) {
        	Bundle bundle = data.getExtras();
        	String orderId = bundle.getString("oid");
        	int pos = bundle.getInt("pos");
        	refreshOrder(orderId, pos);                    
        } else if(reqCode == 1 && resultCode == RESULT_OK) {
        	Bundle bundle = data.getExtras();
        	String orderId = bundle.getString("oid");
        	int pos = bundle.getInt("pos");
        	refreshOrder(orderId, pos); 
        }
    }
	
	/**
	 * Fetches a single order by id; OrderStatusResponseListener receives the reply together with
	 * pos to update that row.
	 */
	final void refreshOrder(String orderId, int pos) {
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		String findOrderUrl = detailUrl + "&oid=%s";
		String requestUrl = String.format(findOrderUrl, orderId);
		CommonUtils.getRequest(context,
				new OrderStatusResponseListener(this, pos), requestQueue,
				requestUrl, null);
	}

	/**
	 * Empty order numbers are rejected with a toast; otherwise the order number and an empty "pay"
	 * field are posted to the pay-param endpoint.
	 */
	protected void startPay(String orderNumber, int pos){
		if(!CommonUtils.isMeaningfulString(orderNumber)) {
			Toast.makeText(context, "订单号不存在", Toast.LENGTH_SHORT).show();
		}else {
	        HashMap payParams = new HashMap();
	        payParams.put("order_sn", orderNumber);
	        payParams.put("pay", "");
	        CommonUtils.postRequest(context, new OrderPayCallback(this, pos), requestQueue,
	        		payParamUrl, payParams, null);				
		}
	}
	
	/**
	 * Builds the payment request from the server-signed fields and sends it to the payment app.
	 */
	final void launchWechatPay(String partnerId, String prepayId,String packageValue, String nonceStr, String timeStamp, String sign) {
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = String.valueOf(timeStamp);
		req.sign = sign;
		wxApi.sendReq(req);
		// Marks a payment in progress so that onResume reloads the order once the user comes back.
		paying = true;
	}
	
	private boolean paying = false;
	/**
	 * Row whose payment is pending; onResume uses it to find the order to refresh.
	 */
	int pendingPosition = -1;
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the refresh so the order is reloaded only once per payment.
		if(paying) {
			paying = false;
			String orderId = ((OrderInfo)orders.get(pendingPosition)).getOrderId();
			if(CommonUtils.isMeaningfulString(orderId)) {
				refreshOrder(orderId, pendingPosition);
			}	
		}
	}
	
	 /**
	  * Runs OrderAlipayRunnable with the given parameters on a new thread, keeping that work off
	  * the UI thread.
	  */
	 public void fetchInBackground(String packageParams) {
         Runnable payRunnable = new OrderAlipayRunnable(this, packageParams);
         Thread payThread = new Thread(payRunnable);
         payThread.start();
     }

	 
	Handler handler = new OrderAlipayHandler(this);

	@Override
	public void onRefresh() {
		// A pull-to-refresh discards all loaded rows and starts again from page 1.
		page = 1;
		orders.clear();
		loadOrders(0);
		
	}

	@Override
	public void onLoadMore() {
		// Requests the current value of page, which parseOrders has already advanced past the last
		// page loaded.
		loadOrders(1);
		
	}
}
