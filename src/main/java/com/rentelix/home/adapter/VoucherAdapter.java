/*
 * Lists vouchers from HashMaps in the supplied list. Each row shows a title, an amount, four
 * description lines and a check image chosen from the "ischeck" string. Rows are recycled through
 * a VoucherViewHolder kept as the view tag. Each bind attaches a new VoucherClickListener to the
 * row's top layout, which reports clicks to the listener given to the constructor.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName VoucherAdapter
 * @Description 优惠券列表适配器
 * 
 */
public class VoucherAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();

	public VoucherAdapter(Context context, ArrayList items,
			ItemClickListener listener, String cate) {
		this.items = items;
		this.listener = listener;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's HashMap from items.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		VoucherViewHolder holder;

		if (rowView == null) {
			holder = new VoucherViewHolder();

			rowView = inflater.inflate(R.layout.voucher_item_view, null);

			holder.title = (TextView) rowView.findViewById(R.id.tv_voucher_title);
			holder.period = (TextView) rowView.findViewById(R.id.tv_voucher_period);
			holder.application = (TextView) rowView.findViewById(R.id.tv_voucher_app);
			holder.limit = (TextView) rowView.findViewById(R.id.tv_voucher_limit);
			holder.startMoney = (TextView) rowView
					.findViewById(R.id.tv_voucher_start_money);
			holder.price = (TextView) rowView.findViewById(R.id.tv_voucher_price);
			holder.checkImage = (ImageView) rowView.findViewById(R.id.cb_voucher_cb);
			holder.topLayout = (LinearLayout) rowView.findViewById(R.id.ll_voucher_top);
			rowView.setTag(holder);
		} else {
			holder = (VoucherViewHolder) rowView.getTag();
		}
		HashMap map = (HashMap) items.get(position);
		String title = (String) map.get("title");
		// The keys differ from the view names: "money" fills the price, and "one", "two", "three"
		// and "four" fill the period, application, limit and start money.
		String price = (String) map.get("money");
		String period = (String) map.get("one");
		String application = (String) map.get("two");
		String limit = (String) map.get("three");
		String starting = (String) map.get("four");
		String code = (String) map.get("code");
		String ischeck = (String) map.get("ischeck");
		
		// "true" shows the checked image and "false" the grey one; any other value leaves the
		// image from the previous bind.
		if (ischeck.equals("true")) {
			holder.checkImage.setImageResource(R.drawable.gou720);
		} else if (ischeck.equals("false")) {
			holder.checkImage.setImageResource(R.drawable.huigou720);
		}
		
		// A missing key gives null, which TextView shows as empty text, so recycled rows keep no
		// stale text.
		holder.title.setText(title);
		holder.price.setText(price);
		holder.limit.setText(limit);
		holder.startMoney.setText(starting);
		holder.application.setText(application);
		holder.period.setText(period);
		
		// the view id is passed before the position here
		int id = holder.topLayout.getId();
		holder.topLayout.setOnClickListener(new VoucherClickListener(this, parent, id, position));
		
		

		return rowView;
	}

	/**
	 * Its private fields are still reachable from getView because it is nested in the adapter.
	 */
	class VoucherViewHolder {
		private TextView title;
		private TextView period;
		private TextView application;
		private TextView limit;
		private TextView startMoney;
		private TextView price;
		private ImageView checkImage;
		private LinearLayout topLayout;

	}

	/**
	 * Package-private so VoucherClickListener can call it.
	 */
	ItemClickListener listener;

}
