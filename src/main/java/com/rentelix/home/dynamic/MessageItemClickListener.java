/*
 * Passes the tapped row's position to DynamicActivity.openMessage, which acts only on the
 * my-messages tab and only for rows with a usable post id.
 */
package com.rentelix.home.dynamic;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一条消息
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final DynamicActivity activity;

	MessageItemClickListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openMessage(position);
	}
}
