/*
 * Receives taps from an ImageCycleView carousel and passes the row position and tapped image
 * index, without the view, to the adapter's imageClickCallback.
 */
package com.rentelix.home.adapter;

// 轮播图片点击转发给外部回调
class HomeImageClickForwarder implements com.rentelix.home.defineview.ImageCycleView.OnImageClickListener {

	final HomeAdapter homeAdapter;

	HomeImageClickForwarder(HomeAdapter homeAdapter) {
		this.homeAdapter = homeAdapter;
	}

	@Override
	public void onImageClick(int position, android.view.View view, int idx) 
	{
		homeAdapter.imageClickCallback.onImageClick(position, idx);
	}
}
