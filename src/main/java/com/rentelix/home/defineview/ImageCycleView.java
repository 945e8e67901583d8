/*
 * Shows a looping image pager with a row of dots. setImageResources builds one dot per image,
 * gives the pager a CyclePagerAdapter, and starts in the middle of the enlarged page range.
 * startCycle posts cycleTask on the main-thread handler with a 3 second delay, and stopCycle
 * removes it; attach, detach and touches start and stop the cycle. Page changes come back through
 * CyclePageChangeListener to onPageSelected, which moves the dot.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentelix.home.R;

import java.util.ArrayList;

/**
 * 自动轮播的广告图：每3秒翻一页（ImageCycleTask），底部圆点指示当前页，
 * 点击图片时回调图片序号和调用方传入的tag。
 */
public class ImageCycleView extends FrameLayout {
	/** 循环翻页用的页数倍数，从中间开始，左右都能一直翻 */
	static final int LOOP_TIMES = 1000;

	ArrayList<String> images;
	HomeViewPager viewPager;
	/**
	 * Turns false only when startCycle actually posts cycleTask, and true again in stopCycle.
	 */
	boolean stopped = true;
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable cycleTask = new ImageCycleTask(this);
	private LinearLayout dotGroup;
	private ArrayList<View> dots = new ArrayList<View>();

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new HomeViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotGroup = new LinearLayout(context);
		dotGroup.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotParams.bottomMargin = dp(8);
		addView(dotGroup, dotParams);
		viewPager.setOnPageChangeListener(new CyclePageChangeListener(this));
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; for example, 6dp at density 2.75 is 16.5 and becomes 17.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设置要轮播的图片地址。点击第i张图时回调listener.onImageClick(i, 图片View, tag)。
	 */
	public void setImageResources(ArrayList<String> imageUrls, OnImageClickListener listener, int tag) {
		stopCycle();
		images = imageUrls;
		dots.clear();
		dotGroup.removeAllViews();
		int count = imageUrls == null ? 0 : imageUrls.size();
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.setMargins(dp(3), 0, dp(3), 0);
			dotGroup.addView(dot, params);
			dots.add(dot);
		}
		dotGroup.setVisibility(count > 1 ? VISIBLE : GONE);
		viewPager.setAdapter(new CyclePagerAdapter(this, listener, tag));
		if (count > 1) {
			// Starts in the middle of the range at a multiple of count, so the first image shows
			// and there are 500 laps to either side; with 3 images the pager starts at page 1500.
			viewPager.setCurrentItem(count * (LOOP_TIMES / 2), false);
			startCycle();
		}
	}

	int getImageCount() {
		return images == null ? 0 : images.size();
	}

	/** 翻到position页时点亮对应圆点；翻到两端时无动画跳回中间同一张图 */
	void onPageSelected(int position) {
		int count = getImageCount();
		if (count == 0) {
			return;
		}
		int index = position % count;
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == index ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
		// With 3 images, reaching page 2999 (image 2) jumps without animation to 1502, and
		// reaching page 0 jumps to 1500.
		if (count > 1 && (position == 0 || position == count * LOOP_TIMES - 1)) {
			viewPager.setCurrentItem(count * (LOOP_TIMES / 2) + index, false);
		}
	}

	private void startCycle() {
		// Removing first keeps a single pending post even when attach, setImageResources and touch
		// release all call this method.
		handler.removeCallbacks(cycleTask);
		if (getImageCount() > 1) {
			stopped = false;
			handler.postDelayed(cycleTask, 3000L);
		}
	}

	private void stopCycle() {
		stopped = true;
		handler.removeCallbacks(cycleTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停轮播，松开后重新计时
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			stopCycle();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startCycle();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopCycle();
		super.onDetachedFromWindow();
	}

	/** 图片点击回调 */
	public interface OnImageClickListener {
		public void onImageClick(int imageIndex, View imageView, int tag);
	}
}
