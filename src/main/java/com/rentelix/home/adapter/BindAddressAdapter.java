/*
 * Renders rows of a title, an address detail and an optional distance from HashMaps in the
 * supplied list. Rows are recycled through a BindAddressViewHolder kept as the view tag. The
 * distance view is hidden whenever its value is null or empty.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName BindAddressAdapter
 *
 */
public class BindAddressAdapter extends BaseAdapter{

	private ArrayList items = new ArrayList();
	private LayoutInflater inflater; 

	public BindAddressAdapter(Context context, ArrayList items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.items = items;
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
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
		BindAddressViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.bind_address_item, null);
			holder = new BindAddressViewHolder();
			
			holder.title = (TextView) rowView.findViewById(R.id.tv_bind_address);
			holder.addressDetail = (TextView) rowView.findViewById(R.id.tv_bind_address_detail);
			holder.distance = (TextView) rowView.findViewById(R.id.tv_bind_distance);
			rowView.setTag(holder);
		} else {
			holder = (BindAddressViewHolder) rowView.getTag();
		}
		
		// Any exception while reading or binding the row is printed, for example a map value that
		// is not a String. The row is then returned as it stands.
		try {
			HashMap map = (HashMap) items.get(arg0);
			String title = (String) map.get("title");
			String address = (String) map.get("address");
			String distance = (String) map.get("distance");
			
			if (title != null) {
				holder.title.setText(title);
			}
			
			if (address != null) {
				holder.addressDetail.setText(address);
			}
			
			// Visibility is set in both branches because a recycled row may have shown or hidden
			// the distance for an earlier position.
			if (distance != null && !distance.equals("")) {
				holder.distance.setVisibility(View.VISIBLE);
				holder.distance.setText(distance);
			} else {
				holder.distance.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rowView;
	}
	
	/**
	 * Caches the three text views of one inflated row.
	 */
	public static class BindAddressViewHolder {
        public TextView title;
        public TextView addressDetail;
        public TextView distance;
    }

}
