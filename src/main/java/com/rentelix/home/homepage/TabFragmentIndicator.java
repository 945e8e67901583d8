/*
 * Hosts a two-tab bar inflated from a layout, plus a slider view pinned to its bottom edge, and
 * keeps the selected tab, the slider position and the bound ViewPager's page in step. setViewPager
 * must be called before page changes can move the slider. A tap sets isClick and starts a slide
 * animation whose end is handled by TabSliderAnimationListener. While isClick is true, further
 * taps and onPageSelected do nothing.
 */
package com.rentelix.home.homepage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.rentelix.home.R;

/**
 * 两个标签的标签栏：点标签时下方的滑块滑过去并翻到对应页，翻页时滑块跟着移到对应标签下。
 */
public class TabFragmentIndicator extends FrameLayout implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	View slider;
	int selectedPage;
	int unitWidth;
	/** 滑块正在因点击而滑动 */
	boolean isClick;
	ViewPager mViewPager;
	private View[] tabs;

	public TabFragmentIndicator(Context context) {
		this(context, null);
	}

	public TabFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View tabLayout = inflater.inflate(R.layout.layout_home_tabindicator, this, false);
		addView(tabLayout);
		tabs = new View[] { tabLayout.findViewById(R.id.tab1_ll), tabLayout.findViewById(R.id.tab2_ll) };
		for (int i = 0; i < tabs.length; i++) {
			// The tag carries the tab's page index, which onClick reads back.
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
		}
		slider = inflater.inflate(R.layout.layout_home_tab_slider, this, false);
		// Added with width 0; onSizeChanged sets the real width once the bar's size is known.
		addView(slider, new LayoutParams(0, slider.getLayoutParams().height, Gravity.BOTTOM));
		selectTab(0);
	}

	/** 绑定要切换的 ViewPager */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each tab gets an equal share of the width: 720 px gives 360 px tabs, and the slider
		// moves to selectedPage * 360. The slider width is set here because it was added with
		// width 0.
		unitWidth = w / tabs.length;
		slider.getLayoutParams().width = unitWidth;
		slider.setTranslationX(selectedPage * unitWidth);
		slider.requestLayout();
	}

	@Override
	public void onClick(View v) {
		int page = (Integer) v.getTag();
		if (isClick || page == selectedPage) {
			return;
		}
		isClick = true;
		// The animation's offsets are relative to the slider's current translation, so the
		// distance is the page difference times the tab width; fill-after keeps the slider drawn
		// at the end point.
		TranslateAnimation animation = new TranslateAnimation(0, (page - selectedPage) * unitWidth, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(true);
		selectedPage = page;
		selectTab(page);
		animation.setAnimationListener(new TabSliderAnimationListener(this, page));
		slider.startAnimation(animation);
	}

	private void selectTab(int page) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == page);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While a tap's slide is running, a page change leaves the tabs and the slider alone.
		if (!isClick) {
			selectedPage = position;
			selectTab(position);
			slider.setTranslationX(position * unitWidth);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
