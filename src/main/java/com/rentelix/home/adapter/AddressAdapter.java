/*
 * Renders one row per HashMap in the supplied list, using the "name", "phone", "address" and
 * "isSel" values. getView reuses a recycled row when one is passed, taking its looked-up child
 * views from the AddressViewHolder stored as the row's tag. It then fills the two texts and picks
 * one of two colour schemes from the "isSel" flag. The list is kept by reference, so the caller's
 * later changes to it are what later redraws show.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * @ClassName AddressAdapter
 *
 */
public class AddressAdapter extends BaseAdapter{

	/**
	 * The constructor overwrites this, so the caller's list, not this empty one, backs the
	 * adapter.
	 */
	private ArrayList items = new ArrayList();
	private LayoutInflater inflater; 

	public AddressAdapter(Context context, ArrayList items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.items = items;
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getView reads rows straight from items rather than through this method.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		View rowView = convertView;
		AddressViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.address_item, null);
			holder = new AddressViewHolder();
			
			holder.userInfo = (TextView) rowView.findViewById(R.id.tv_userinfo);
			holder.address = (TextView) rowView.findViewById(R.id.tv_address);
			holder.selectedIcon = (ImageView) rowView.findViewById(R.id.iv_sel_address);
			holder.addressLayout = (LinearLayout) rowView.findViewById(R.id.ll_address);
			// The holder rides on the row as its tag, so a recycled row skips the four
			// findViewById lookups.
			rowView.setTag(holder);
		} else {
			holder = (AddressViewHolder) rowView.getTag();
		}
		
		HashMap map = (HashMap) items.get(arg0);
		String name = (String) map.get("name");
		String phone = (String) map.get("phone");
		String address = (String) map.get("address");
		String isSel = (String) map.get("isSel");
		
		// Name and phone are joined with two spaces, e.g. "N" and "P" give "N  P"; if either is
		// null the view keeps the text it already had.
		if (name != null && phone != null) {
			holder.userInfo.setText(name + "  " + phone);
		}
		
		if (address != null) {
			holder.address.setText(address);
		}
		
		// "0" gives the plain look: icon hidden, white background, black text. "1" shows the icon
		// on a dark background with white text. Any other value leaves the colours as they were.
		if (isSel != null) {
			if (isSel.equals("0")) {
				holder.selectedIcon.setVisibility(View.GONE);
				holder.addressLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.userInfo.setTextColor(Color.parseColor("#000000"));
				holder.address.setTextColor(Color.parseColor("#000000"));
			} else if (isSel.equals("1")) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
				holder.addressLayout.setBackgroundColor(Color.parseColor("#3c494c"));
				holder.userInfo.setTextColor(Color.parseColor("#ffffff"));
				holder.address.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		
		return rowView;
	}
	
	/**
	 * Caches the four child views of one inflated row.
	 */
	public static class AddressViewHolder {
        public TextView userInfo;
        public TextView address;
        public LinearLayout addressLayout;
        public ImageView selectedIcon;
    }

}
