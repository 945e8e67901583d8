/*
 * Closes the category popup when its content view is touched, and drops the owner's reference so
 * later null checks see no popup.
 */
package com.rentelix.home.xgj;

import android.view.MotionEvent;
import android.view.View;

class ClassifyPopupTouchListener implements View.OnTouchListener {
	final GoodsSimpleXGJClassifyClickListener parent;

	ClassifyPopupTouchListener(GoodsSimpleXGJClassifyClickListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (parent.owner.classifyPopup != null
				&& parent.owner.classifyPopup.isShowing()) {
			parent.owner.classifyPopup.dismiss();
			parent.owner.classifyPopup = null;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
