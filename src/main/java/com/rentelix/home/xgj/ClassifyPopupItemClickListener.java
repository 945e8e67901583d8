/*
 * Handles a tap on a category popup row by closing the popup, storing the row index as the owner's
 * selectedIndex and applying that category through selectClassify.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.AdapterView;

class ClassifyPopupItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsSimpleXGJClassifyClickListener parent;

	ClassifyPopupItemClickListener(GoodsSimpleXGJClassifyClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent2, View view, int position,
			long arg) {
		parent.owner.classifyPopup.dismiss();
		// Nulling the field lets ClassifyPopupTouchListener skip a popup that is already closed.
		parent.owner.classifyPopup = null;
		parent.owner.selectedIndex = position;
		GoodsSimpleXGJActivity.selectClassify(parent.owner, position);
	}
}
