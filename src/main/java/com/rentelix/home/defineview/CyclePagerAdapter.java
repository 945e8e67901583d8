/*
 * Creates a new ImageView for each page, loads its URL through ImageLoader and removes the view
 * again in destroyItem, so no page views are reused. It reads the image list and count directly
 * from the owning ImageCycleView, which must set images before giving this adapter to the pager.
 */
package com.rentelix.home.defineview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageCycleView的页面：多于一张图时页数放大LOOP_TIMES倍，第position页显示第position % 图片数张。
 */
class CyclePagerAdapter extends PagerAdapter {
	final ImageCycleView cycleView;
	private final ImageCycleView.OnImageClickListener listener;
	private final int tag;

	CyclePagerAdapter(ImageCycleView cycleView, ImageCycleView.OnImageClickListener listener, int tag) {
		this.cycleView = cycleView;
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// With 0 or 1 image the count is not multiplied, so a single picture cannot be swiped; 3
		// images give 3000 pages.
		int count = cycleView.getImageCount();
		return count > 1 ? count * ImageCycleView.LOOP_TIMES : count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int index = position % cycleView.getImageCount();
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new CycleImageClickListener(listener, index, tag));
		ImageLoader.getInstance().displayImage(cycleView.images.get(index), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
