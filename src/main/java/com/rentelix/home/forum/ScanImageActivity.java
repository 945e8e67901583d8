/*
 * Shows a swipeable gallery of remote images, with a row of dot indicators that follows the
 * current page. onCreate reads the intent extras. If IsSDCard is 1, it requests forum detail for
 * the given id through a Volley queue and passes the response to ScanImageLoadCallback. Otherwise
 * it takes the url_list extra and calls setupViews. setupViews builds the dots and one ImageView
 * per URL, so imageUrls, pageImages and dots share the same indexes. The Volley queue is stopped
 * in onDestroy.
 */
package com.rentelix.home.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanImageActivity extends BaseActivity{
	private ViewPager pager; 
	private ImageView[] dots; 
	private LinearLayout dotContainer;
	ImageView[] pageImages; 
	Context context;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * Volley request queue used only for the detail request; the images themselves are displayed
	 * through the Universal Image Loader singleton.
	 */
	private com.android.volley.RequestQueue imageLoader;
	private String detailUrl = "https://app.example/index.php?g=api&c=forum&m=tdetail";
	/**
	 * Holds URL strings; its size fixes the number of pages and dots built in setupViews.
	 */
	List imageUrls = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scan_image_view);
		context = this;
		// RGB_565 uses 2 bytes per pixel instead of 4, so a cached full-screen image takes half
		// the memory; the same placeholder covers both loading and failure.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageOnLoading(R.drawable.default_back)
		.showImageOnFail(R.drawable.default_back)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = com.android.volley.toolbox.Volley.newRequestQueue(context);
		Bundle bundle = this.getIntent().getExtras();
		// getInt returns 0 when the key is absent, so a missing flag takes the url_list branch.
		int isSD = bundle.getInt("IsSDCard");
		if(isSD == 1){
			String id = bundle.getString("id");
			this.loadForumDetail(id);
		}else{
			imageUrls = this.getIntent().getStringArrayListExtra("url_list");
			pageImages = new ImageView[imageUrls.size()];
			for (int i = 0; i < pageImages.length; i++) {
				ImageView imageView = new ImageView(ScanImageActivity.this);
				pageImages[i] = imageView;
				
				ImageLoader.getInstance().displayImage((String) imageUrls.get(i), imageView, imageOptions);
			}
			this.setupViews();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			imageLoader.stop();
		}
	}
	private void loadForumDetail(String fid){
		LoadingDialog.show(context, "正在加载");
		// The page is fixed at 1 and orderBy at "0"; for fid "12" the appended query is
		// "&fid=12&p=1&orderBy=0".
		String requestUrl = String.format(
				this.detailUrl+"&fid=%s&p=%s&orderBy=%s"
				,fid,1,"0");
		CommonUtils.getRequest(context, new ScanImageLoadCallback(this), imageLoader, 
				requestUrl, null);
	}
	/**
	 * Must run only after imageUrls is filled, because the dot and page arrays are sized from it;
	 * its package-private access lets classes in this package call it.
	 */
	final void setupViews()
	{
		pager = (ViewPager) findViewById(R.id.vp);
		pager.setAdapter(new ScanImageAdapter());
		pager.setOnPageChangeListener(new PageChangeListener());
		//构建圆点视图
		dotContainer = (LinearLayout) findViewById(R.id.viewGroup);
		dots = new ImageView[imageUrls.size()];
		for (int i = 0; i < dots.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
				dots[i] = imageView;

				if (i == 0) {
					// 默认选中第一张图片
					dots[i].setBackgroundResource((R.drawable.dot_focused));
				} else {
					dots[i].setBackgroundResource((R.drawable.dot_normal));
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				// Gives 5 px on each side, so neighbouring dots sit 10 px apart.
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				dotContainer.addView(imageView, layoutParams);
		}
		//构建图片视图
		pageImages = new ImageView[imageUrls.size()];
		for (int i = 0; i < pageImages.length; i++) {
			ImageView imageView = new ImageView(ScanImageActivity.this);

			pageImages[i] = imageView;
			ImageLoader.getInstance().displayImage((String) imageUrls.get(i), imageView, imageOptions);
		}
	}
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// 设置底部小点选中状态
			for (int i = 0; i < dots.length; i++) {
				// Every dot is reset on each selection, so exactly one dot shows as focused; for
				// position 2 of 4, dots 0, 1 and 3 become normal.
				if (i == position) {
					dots[i].setBackgroundResource((R.drawable.dot_focused));
				} else {
					dots[i].setBackgroundResource((R.drawable.dot_normal));
				}
			}
		}
	}
	private class ScanImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Page count equals the number of built image views, not the URL list size.
			return pageImages.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Because getCount equals the array length, position is always below it and the modulo
			// leaves it unchanged (position 2 of 3 gives 2). Any exception from addView is
			// discarded, and the same view is still returned as the key.
			try {
				((ViewPager) container).addView(pageImages[position % pageImages.length], 0);
			} catch (Exception localException) {
			}
			return pageImages[(position % pageImages.length)];
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}
}
