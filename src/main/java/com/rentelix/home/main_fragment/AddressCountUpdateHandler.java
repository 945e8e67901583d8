/*
 * Handles a successful address delete in the village list. It removes the row, decrements the
 * address count on every remaining row of the same village, and hands the "first address" mark to
 * the next row of that village if the deleted row had it.
 */
package com.rentelix.home.main_fragment;

import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/**
 * 删除小区的一个地址（address/del）回调：成功后去掉该行，该小区其余各行的地址数减一
 */
class AddressCountUpdateHandler implements VolleyEventListener {

	final ChoiceAddressActivity activity;
	private final String vid;
	private final int position;

	AddressCountUpdateHandler(ChoiceAddressActivity activity, String vid, int position) {
		this.activity = activity;
		this.vid = vid;
		this.position = position;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap params) {
		// The bounds check skips the update when the list no longer reaches the stored position by
		// the time the reply arrives.
		if (result != 1 || position >= activity.villageList.size()) {
			return;
		}
		// Whether the deleted row carried addr_sel "1" is read before removal, because the row is
		// gone afterwards.
		boolean wasFirst = "1".equals(((HashMap) activity.villageList.get(position)).get("addr_sel"));
		activity.villageList.remove(position);
		for (int i = 0; i < activity.villageList.size(); i++) {
			HashMap map = (HashMap) activity.villageList.get(i);
			if (vid.equals(map.get("vid"))) {
				// addr_num is stored as a string. It must parse as an integer, or this throws. For
				// example, three rows of one village with "3" become two rows with "2".
				int num = Integer.parseInt((String) map.get("addr_num")) - 1;
				map.put("addr_num", num + "");
				// 删掉的是该小区的首个地址时，下一个地址成为首个
				if (wasFirst) {
					map.put("addr_sel", "1");
					wasFirst = false;
				}
			}
		}
		// The slide state is reset before refreshing so no row stays swiped open over shifted
		// data.
		activity.listView.resetSlideState();
		activity.adapter.notifyDataSetChanged();
		Toast.makeText(activity.context, "删除地址成功", Toast.LENGTH_SHORT).show();
	}
}
