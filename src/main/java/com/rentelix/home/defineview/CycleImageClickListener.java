/*
 * Bound to one carousel page by CyclePagerAdapter. It reports the image index, not the pager page,
 * together with the caller's tag, and does nothing when no listener was given.
 */
package com.rentelix.home.defineview;

import android.view.View;

/** 轮播图片点击：把图片序号和tag交给调用方的回调 */
class CycleImageClickListener implements View.OnClickListener {
	private final ImageCycleView.OnImageClickListener listener;
	private final int index;
	private final int tag;

	CycleImageClickListener(ImageCycleView.OnImageClickListener listener, int index, int tag) {
		this.listener = listener;
		this.index = index;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onImageClick(index, view, tag);
		}
	}
}
