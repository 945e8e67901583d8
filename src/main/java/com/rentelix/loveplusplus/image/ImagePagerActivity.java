/*
 * Full-screen pager that shows a list of images, one ImageDetailFragment per page, with a "current
 * of total" indicator. The URLs come either from the intent's image_urls extra or, when its
 * IsSDCard extra is 1, from a forum request whose PicsListCallback adds each URL to imageUrls and
 * calls showImages. showImages builds the adapter and opens the page given by the saved state or
 * by the image_index extra. The Volley queue is created in onCreate and stopped in onDestroy.
 */
package com.rentelix.loveplusplus.image;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.StatusBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
	HackyViewPager viewPager;
	TextView indicator;
	private int currentIndex;
	Context context;
	private Bundle savedState;
	private String baseUrl = "https://api.example/index.php?g=api&c=forum&m=tdetail";
	private RequestQueue requestQueue;
	List imageUrls = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置全屏
		 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_detail_pager);
		initStatusBar();
		// Kept because showImages may run later, from the network callback, and still needs the
		// saved page.
		savedState = savedInstanceState;
		context=this;
		requestQueue = Volley.newRequestQueue(context);
		Bundle b = this.getIntent().getExtras();
		int position = getIntent().getIntExtra("image_index", 0);
		currentIndex=position;
		// Assumes the intent carries extras; a missing IsSDCard reads as 0, which takes the
		// intent's URL list.
		int IsSDCard = b.getInt("IsSDCard");
		if(IsSDCard==1){
			String id = b.getString("id");
			loadImageList(id);
		}else{//获取网络图片
			 // Null when the extra is missing, in which case showImages shows nothing.
			 imageUrls = getIntent().getStringArrayListExtra("image_urls");
			showImages();
		}
	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(attributes);
		}
		StatusBarTintManager tintManager = new StatusBarTintManager(this);
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(0);
	}


	public void showImages(){
		if(imageUrls!=null){
			int size =imageUrls.size();
			// The list is raw-typed, so its elements must be Strings or toArray throws
			// ArrayStoreException.
			String[] urls = (String[]) imageUrls.toArray(new String[size]);
			viewPager = (HackyViewPager)findViewById(R.id.pager);
			ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
			viewPager.setAdapter(mAdapter);
			indicator = (TextView)findViewById(R.id.indicator);

			// Shows page 1 first; setCurrentItem below to a non-zero page fires onPageSelected,
			// which corrects the text, for example to 3 of 5 for index 2.
			CharSequence text = getString(R.string.viewpager_indicator, 1 , viewPager.getAdapter().getCount());
			indicator.setText(text);
			// 更新下标
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
            // A saved position takes precedence over the intent's image_index.
            if (savedState != null) {
                currentIndex = savedState.getInt(STATE_POSITION);
            }
			viewPager.setCurrentItem(currentIndex);
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Falls back to currentIndex when the pager is not built yet, for example while the
		// network list is still loading.
		outState.putInt(STATE_POSITION, viewPager != null ? viewPager.getCurrentItem() : currentIndex);
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] urls;
		public ImagePagerAdapter(FragmentManager fm, String[] urlstr) {
			super(fm);
			this.urls = urlstr;
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = urls[position];
			return ImageDetailFragment.newInstance(url);
		}

	}


	private void loadImageList(String fid) {
		// 请求网络图片,并显示
		String url = String.format(baseUrl + "&fid=%s&p=%s&orderBy=%s", fid,1,"0");
		CommonUtils.getRequest(context, new PicsListCallback(this), requestQueue, url, null);

	}

}
