/*
 * Shows invite rewards as a table whose first row is a fixed grey header and whose later rows each
 * render one InviteItem. Because position 0 is the header, the element at index 0 is never drawn,
 * so the list needs a placeholder entry there and the real data from index 1 on. Rows are recycled
 * through InviteCodeHolder in the view tag.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelix.home.R;

import java.util.ArrayList;

public class InviteCodeAdapter extends BaseAdapter {

	private ArrayList items;

	private LayoutInflater inflater;

	public InviteCodeAdapter(Context context, ArrayList items1) {

		this.items = items1;

		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getInviteItem(position);
	}

	public InviteItem getInviteItem(int position) {
		return (InviteItem) this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InviteCodeHolder holder;

		if (convertView == null) {

			holder = new InviteCodeHolder();

			convertView = inflater.inflate(R.layout.invite_code_view_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_inview_conde_item_name);

			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_invite_code_item_state);

			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_invite_code_item_price);

			convertView.setTag(holder);

		} else {
			holder = (InviteCodeHolder) convertView.getTag();
		}
		
		if(position == 0){
			
			// The header labels are "朋友" (friend), "状态" (status) and "金额" (amount), all in grey.
			holder.nameView.setText("朋友");
			
			holder.stateView.setText("状态");
			
			holder.priceView.setText("金额");
			
			holder.nameView.setTextColor(Color.parseColor("#c4c5c6"));
			
			holder.stateView.setTextColor(Color.parseColor("#c4c5c6"));
			
			holder.priceView.setTextColor(Color.parseColor("#c4c5c6"));
			
		}else{

			InviteItem item = getInviteItem(position);

			holder.nameView.setText(item.getName());

			// Status "1" (claimed) shows the price in green; status "0" shows grey text and "等待中"
			// (waiting) in place of the price. The status must be non-null, or equals throws.
			if (item.getStatus().equals("1")) {

				holder.stateView.setText(getStatusLabel(item.getStatus()));

				holder.priceView.setText(item.getPrice());

				holder.nameView.setTextColor(Color.parseColor("#000000"));

				holder.stateView.setTextColor(Color.parseColor("#000000"));

				holder.priceView.setTextColor(Color.parseColor("#00cdb2"));

			} else if (item.getStatus().equals("0")) {

				holder.stateView.setText(getStatusLabel(item.getStatus()));

				holder.nameView.setTextColor(Color.parseColor("#000000"));

				holder.stateView.setTextColor(Color.parseColor("#c4c5c6"));

				holder.priceView.setTextColor(Color.parseColor("#c4c5c6"));

				holder.priceView.setText("等待中");

			}
		}

		return convertView;
	}

	/**
	 * Maps "1" to "已领取" (claimed) and "0" to "未领取" (not claimed); any other code gives an empty
	 * string.
	 */
	private String getStatusLabel(String status) {

		String statusLabel = "";

		if (status.equals("1")) {

			statusLabel = "已领取";

		} else if (status.equals("0")) {

			statusLabel = "未领取";

		}

		return statusLabel;
	}

	class InviteCodeHolder {

		private TextView nameView, stateView, priceView;

	}

}
