/*
 * Flips the isSel flag ("1" or "0") of the tapped problem entry on the comment screen and redraws
 * the list. Other entries are left unchanged, so several problems can be selected at once.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final OrderCommentActivity activity;

	CommentItemClickListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		for(int i=0; i<activity.problems.size(); i++) {
			HashMap<String, String> map = activity.problems.get(i);
			String isSel = map.get("isSel");
			if(i==position) {
				// Each entry must carry an isSel value, because equals is called on it directly.
				if(isSel.equals("1")) {
					map.put("isSel", "0");
				}
				else {
					map.put("isSel", "1");
				}
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
