/*
 * Opens JoinActivity for the clicked row, passing that item's count as the "id" string extra.
 */
package com.rentelix.home.getreward;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.adapter.GoodsInfo;

// 前往参与活动页面
class LeifengItemClickListener implements AdapterView.OnItemClickListener {
	final LeifengActivity activity;

	LeifengItemClickListener(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position 0 is a leading row not backed by items, so it is ignored and other rows read
		// items at position - 1; for example, position 3 uses items[2].
		if (position == 0) {
			return;
		}

		Intent intent = new Intent(activity.context, JoinActivity.class);
		intent.putExtra("id", new StringBuilder(String.valueOf(((GoodsInfo) activity.items.get(position - 1))
				.getCount())).toString());
		activity.startActivity(intent);
	}
}
