/*
 * Shows HashMaps with title and stype entries as rows from sel_space_item, with an icon chosen by
 * stype. Rows are reused through a holder in the view tag. Each bind attaches a new
 * SpaceClickListener to the row's ll_del layout, and that listener calls the ItemClickListener
 * given to the constructor.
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

public class SpaceAdapter2 extends BaseAdapter {
	private ArrayList data = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * Package-private so SpaceClickListener, in the same package, reads it when a click happens.
	 */
	ItemClickListener callback;

	public SpaceAdapter2(Context context, ArrayList _data,
			ItemClickListener _callback) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = _data;
		callback = _callback;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SpaceViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sel_space_item, null);
			holder = new SpaceViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.delLayout = (LinearLayout) convertView.findViewById(R.id.ll_del);
			convertView.setTag(holder);
		} else {
			holder = (SpaceViewHolder) convertView.getTag();
		}
		HashMap map = (HashMap) data.get(position);
		String title = (String) map.get("title");		
		String stype = (String) map.get("stype");

		if (title != null) {
			holder.name.setText(title);
		}
		// stype "0" picks comm_sel_icon and any other non-null value picks office_sel_icon. A null
		// stype or title leaves the recycled row's old icon or text.
		if (stype != null) {
			if (stype.equals("0")) {
				holder.icon.setImageResource(R.drawable.comm_sel_icon);
			} else {
				holder.icon.setImageResource(R.drawable.office_sel_icon);
			}
		}
		
		// This id is the same on every row, so only the position tells rows apart.
		int id = holder.delLayout.getId();
		// A new listener on each bind replaces the one left on a recycled layout, so clicks on
		// ll_del report the current position.
		holder.delLayout.setOnClickListener(new SpaceClickListener(this, parent, position, id));

		return convertView;
	}

	public static class SpaceViewHolder {
		public ImageView icon;
		public TextView name;
		public LinearLayout delLayout;
	}
}
