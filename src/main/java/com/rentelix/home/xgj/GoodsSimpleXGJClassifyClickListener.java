/*
 * Shows a category dropdown under the given layout. The popup lives in the owner's classifyPopup
 * field, which the touch and row listeners later dismiss and set back to null.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentelix.home.R;
import com.rentelix.home.adapter.ClassifyAdapter2;

class GoodsSimpleXGJClassifyClickListener implements View.OnClickListener {
	private ClassifyAdapter2 classAdapter;
	private final LinearLayout layout;
	final GoodsSimpleXGJActivity owner;

	GoodsSimpleXGJClassifyClickListener(GoodsSimpleXGJActivity activity,
			LinearLayout layout) {
		this.owner = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// With a null list, or only zero or one category, there is nothing to choose, so the click
		// does nothing.
		if (this.owner.classifyList != null
				&& this.owner.classifyList.size() > 1) {
			// 初始化分类列表的PopupWindow
			View view = owner.getLayoutInflater().inflate(
					R.layout.pop_classify, null, false);
			// One third of the screen wide, so 360 px on a 1080 px screen. The final true makes
			// the popup focusable.
			owner.classifyPopup = new PopupWindow(view, owner.screenWidth / 3,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			owner.classifyPopup.showAsDropDown(layout, 0, 0);
			// 触摸弹窗内容时关闭弹窗
			view.setOnTouchListener(new ClassifyPopupTouchListener(this));
			ListView classListView = (ListView) view
					.findViewById(R.id.lv_classify);
			// The adapter receives the owner's selectedIndex so the current category shows as
			// chosen.
			classAdapter = new ClassifyAdapter2(owner.context,
					owner.classifyList, owner.selectedIndex);
			classListView.setAdapter(classAdapter);
			classListView
					.setOnItemClickListener(new ClassifyPopupItemClickListener(
							this));
		}
	}
}
