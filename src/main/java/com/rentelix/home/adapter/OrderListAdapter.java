/*
 * Binds order rows: each OrderInfo supplies the number, time, total and shop list, and its status
 * code decides which single action control or status label appears. The constructor reads status
 * labels and the doStatus list from shared preferences once, so later changes there are not seen
 * by an existing adapter. Every click on a row's comment, whole-order, shop-list or pay control
 * goes to the one itemClickCallback. Each click is tagged with the row index and the control's
 * view id, so the callback can tell the controls apart.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList orderList = new ArrayList();
	private ArrayList statusList = new ArrayList();
	/**
	 * Package-visible so the click listener classes can read it at click time.
	 */
	ItemClickListener itemClickCallback;
	/**
	 * Entries from the "doStatus" array of the sendCoupon preference; null when that value is
	 * empty or is not valid JSON.
	 */
	private JSONArray doStatusArray;

	public static class OrderViewHolder
	{
		public TextView orderIdView;	// 订单号
		public TextView orderTimeView;	// 订单时间
		public TextView statusView;		// 订单状态
		public TextView totalPriceView;	// 订单总额
		public Button payBtn;			// 付款按钮
		public TextView commentBtn;		// 评论按钮
		public TextView cancelBtn;		// 取消按钮
		public ListView shopListView;
		public LinearLayout orderAllView; // 整个订单 layout view
	}
	
	public OrderListAdapter(Context context, ArrayList orderList, ItemClickListener itemClickCallback)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orderList = orderList;
		this.context = context;
		this.itemClickCallback = itemClickCallback;
		
		// 取得订单状态
		SharedPreferences preferences	= context.getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		// The stored value is a JSON array of labels. A status code is used as an index into it,
		// so label i describes status i.
		String orderStatus              = preferences.getString("order_status", "");
		String sendCoupon               = preferences.getString("sendCoupon", "");
		
		if (!orderStatus.equals(""))
		{
			try
			{
				// Malformed JSON throws here before any label is added, which leaves statusList
				// empty and hides every status control in getView.
				JSONArray orderStatusArray = new JSONArray(orderStatus);
				for (int i = 0; i < orderStatusArray.length(); i ++)
				{
					statusList.add(orderStatusArray.get(i).toString());
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		try {
			// JSONObject("") throws, so an empty preference lands in the catch and doStatusArray
			// stays null.
			JSONObject sendCouponObj = new JSONObject(sendCoupon);
			doStatusArray = sendCouponObj.getJSONArray("doStatus");
		} catch (Exception e) {
		}
	}

	/**
	 * Reports whether status equals any non-blank doStatus entry, with both sides trimmed; for
	 * example, entries ["7", " 3 "] with status "3" give true. With no entries it returns false.
	 * status must not be null.
	 */
	public boolean containsDoStatus(String status) {
		if (doStatusArray == null || doStatusArray.length() <= 0) {
			return false;
		}

		boolean result = false;
		for (int i = 0; i < doStatusArray.length(); i++) {
			String doSatus = doStatusArray.optString(i);
			if (!CommonUtils.isMeaningfulString(doSatus)) {
				continue;
			}
			if (doSatus.trim().equals(status.trim())) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent)
	{
		OrderViewHolder orderHolder;
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.xgj_order_item, null);
			
			orderHolder = new OrderViewHolder();
			orderHolder.orderIdView		= (TextView) convertView.findViewById(R.id.order_id);
			orderHolder.orderTimeView	= (TextView) convertView.findViewById(R.id.order_time);
			orderHolder.shopListView	= (ListView) convertView.findViewById(R.id.lv_shops);
			orderHolder.totalPriceView	= (TextView) convertView.findViewById(R.id.order_total_price);
			orderHolder.commentBtn		= (TextView) convertView.findViewById(R.id.order_comment_btn);
			orderHolder.cancelBtn		= (TextView) convertView.findViewById(R.id.order_cancel_btn);
			orderHolder.payBtn			= (Button) convertView.findViewById(R.id.order_pay_btn);
			orderHolder.statusView		= (TextView) convertView.findViewById(R.id.order_status);
			orderHolder.orderAllView	= (LinearLayout) convertView.findViewById(R.id.order_all_view);
			convertView.setTag(orderHolder);
		}
		else 
		{
			orderHolder = (OrderViewHolder) convertView.getTag();
		}
		
		// 获取参数
		OrderInfo orderInfo			= (OrderInfo)orderList.get(rowIndex);
		String orderId				= orderInfo.getOrderId();
		String orderNo				= orderInfo.getOrderNumber();
		String orderTime			= orderInfo.getCreateTime();
		String orderTotalPrice		= orderInfo.getTotalPrice();
		String orderStatus			= orderInfo.getStatus();
		String actionText = orderInfo.getActionText();
		ArrayList shopList			= orderInfo.getShops();

		if (orderNo != null)
		{
			orderHolder.orderIdView.setText("订单号:" + orderNo);
		}
		
		if (orderTime != null)
		{
			// 格式化时间戳
			SimpleDateFormat df	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// orderTime must be a numeric string, since Long.parseLong throws on anything else and
			// this call is outside any try.
			String timeStr = CommonUtils.formatTimestamp(Long.parseLong(orderTime), df);
			orderHolder.orderTimeView.setText("点餐时间:" + timeStr);
		}
		
		if (orderTotalPrice != null)
		{
			// 显示总价
			orderHolder.totalPriceView.setText("￥" + orderTotalPrice);
		}
		
		// 显示店铺列表
		if (shopList != null && shopList.size() > 0)
		{
			// A fresh nested adapter is built on each bind so a recycled row shows this order's
			// shops; the null adapter below clears a previous order's shops when this order has
			// none.
			ShopListAdapter shopListAdapter = new ShopListAdapter(context, shopList);
			orderHolder.shopListView.setAdapter(shopListAdapter);
		}
		else
		{
			orderHolder.shopListView.setAdapter(null);
		}
		
		// 绑定监听事件
		// 评论按钮
		int commentBtnId = orderHolder.commentBtn.getId();
		// Listeners are replaced on every bind because a recycled view would otherwise report the
		// row index it was first bound for.
		OnClickListener commentBtnListener	= new CommentClickListener(this, parent, rowIndex, commentBtnId);
		orderHolder.commentBtn.setOnClickListener(commentBtnListener);
		
		// 整个订单项
		int orderTotalCommentId = orderHolder.orderAllView.getId();
		OnClickListener orderTotalBtnListener	= new OrderItemClickListener(this, parent, rowIndex, orderTotalCommentId);
		orderHolder.orderAllView.setOnClickListener(orderTotalBtnListener);
		
		// 店铺列表单中的一项
		int shopListItemId = orderHolder.shopListView.getId();
		// Tapping any shop in the nested list reports the order row, not the shop's position.
		AdapterView.OnItemClickListener shopListItemListener	= new ShopItemClickListener(this, parent, rowIndex, shopListItemId);
		orderHolder.shopListView.setOnItemClickListener(shopListItemListener);
		
		// 付款按钮
		int payBtnId = orderHolder.payBtn.getId();
		OnClickListener payBtnListener = new PayClickListener(this, parent, rowIndex, payBtnId);
		orderHolder.payBtn.setOnClickListener(payBtnListener);
		
		// 设置订单状态相关按钮
		int status = -1;
		try
		{
			status = Integer.parseInt(orderStatus);
		} catch (Exception e)
		{
		}
		
		// Each branch sets all four visibilities because a recycled view keeps whatever the
		// previous order showed.
		if (statusList.size() > 0 && status != -1)
		{
			// 正常取到了所有订单状态列表
			if (status == 7) 
			{
				// 待评价订单
				if (CommonUtils.isMeaningfulString(actionText)
						&& containsDoStatus(orderStatus.trim())) {
					// The custom action text replaces the default label only when it is non-blank
					// and this status is listed in doStatus; for example, status "7" with doStatus
					// ["7"] uses it.
					orderHolder.commentBtn.setText(actionText);
				} else {
					orderHolder.commentBtn.setText("评价服务");
				}
				orderHolder.cancelBtn.setVisibility(View.GONE);
				orderHolder.payBtn.setVisibility(View.GONE);
				orderHolder.commentBtn.setVisibility(View.VISIBLE);
				orderHolder.statusView.setVisibility(View.GONE);
			}
			else if (status == 0)
			{
				// 显示付款按钮
				orderHolder.cancelBtn.setVisibility(View.GONE);
				orderHolder.payBtn.setVisibility(View.VISIBLE);
				orderHolder.commentBtn.setVisibility(View.GONE);
				orderHolder.statusView.setVisibility(View.GONE);
			}
			else if (status == 12)
			{
				// 显示取消按钮
				orderHolder.cancelBtn.setVisibility(View.VISIBLE);
				orderHolder.payBtn.setVisibility(View.GONE);
				orderHolder.commentBtn.setVisibility(View.GONE);
				orderHolder.statusView.setVisibility(View.GONE);
			}
			else
			{
				orderHolder.cancelBtn.setVisibility(View.GONE);
				orderHolder.payBtn.setVisibility(View.GONE);
				orderHolder.commentBtn.setVisibility(View.GONE);
				
				// Other codes show their label from statusList when the code is below the label
				// count. For example, code 3 with five labels shows the fourth label, and code 9
				// with five labels hides the label.
				if (status < statusList.size())
				{
					// 显示订单状态
					orderHolder.statusView.setVisibility(View.VISIBLE);
					orderHolder.statusView.setText((String)statusList.get(status));
				}
				else 
				{
					orderHolder.statusView.setVisibility(View.GONE);
				}
			}
		}
		else 
		{
			// 未取到所有订单状态列表，容错处理
			// 按钮和订单状态均不显示
			orderHolder.cancelBtn.setVisibility(View.GONE);
			orderHolder.payBtn.setVisibility(View.GONE);
			orderHolder.commentBtn.setVisibility(View.GONE);
			orderHolder.statusView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
