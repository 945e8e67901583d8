/*
 * Switches a goods section between two states kept in the layout's tag as "0" or "1". Each click
 * swaps the arrow icon, refilters the goods and redraws the goods list.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentelix.home.R;

class ToggleExpandClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;
	private final LinearLayout layout;
	private final ImageView icon;

	ToggleExpandClickListener(OrderDetailXGJActivity activity, LinearLayout layout, ImageView icon) {
		this.activity = activity;
		this.layout = layout;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		// The layout must have a tag before the first click, since getTag is read directly. Tag
		// "0" moves to the up icon and filter mode 1; any other tag moves back to the down icon
		// and mode 0.
		if(layout.getTag().toString().equals("0")) {
			icon.setImageResource(R.drawable.upblack_icon);
			layout.setTag("1");
			activity.filterGoods(1);
			activity.goodsAdapter.notifyDataSetChanged();
		}
		else {
			icon.setImageResource(R.drawable.downblack_icon);
			layout.setTag("0");
			activity.filterGoods(0);
			activity.goodsAdapter.notifyDataSetChanged();
		}
	}
}
