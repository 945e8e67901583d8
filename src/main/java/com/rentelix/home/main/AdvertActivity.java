/*
 * Splash screen that shows an advert image whose URL was stored in preferences, waits about three
 * seconds, then moves on and closes itself. It goes to the home pager or to the address-binding
 * screen. A countdown timer drives the automatic move, and click listeners are attached to the
 * skip area and to the image. jumpToNext cancels the timer first, so a call from elsewhere also
 * stops the pending automatic move.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;

public class AdvertActivity extends BaseActivity {

	SharedPreferences prefs;
	private ImageView adImage;
	private Context context;
	private AdvertCountDownTimer countDownTimer;
	private LinearLayout skipLayout;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/**
	 * Checked by the timer's onFinish; when true, the automatic jump does not happen.
	 */
	boolean skipped = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_activity);
		// Zero animation resources turn off the window transition when the splash appears.
		overridePendingTransition(0, 0);
		context = this;
		prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		adImage = (ImageView)findViewById(R.id.image_adert_activity);
		skipLayout = (LinearLayout)findViewById(R.id.tv_advert_cuntdown);
		// RGB_565 uses two bytes per pixel instead of four. The image is cached in memory and on
		// disk, and the splash drawable stands in while loading and on failure.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageOnLoading(R.drawable.splash_image)
		.showImageOnFail(R.drawable.splash_image).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		skipLayout.setOnClickListener(new AdvertClickListener(AdvertActivity.this));
		loadAdvert();
	}
	public void loadAdvert(){
		String url = prefs.getString("adverturl", "");
		ImageLoader.getInstance().displayImage(url, adImage, displayOptions, new AdvertImageListener(AdvertActivity.this));
		// Total of 3000 ms with a 1000 ms tick; onTick does nothing, so only onFinish matters.
		countDownTimer = new AdvertCountDownTimer(3000, 1000);
		countDownTimer.start();
		adImage.setOnClickListener(new AdvertClickListener2(AdvertActivity.this));
	}
	public void jumpToNext(){
		countDownTimer.cancel();
		SharedPreferences pref = getSharedPreferences("51jhome_village", Context.MODE_PRIVATE);
		// This is the same preference file and key that BindInfoActivity sets after a successful
		// bind. A bound or logged-in user goes straight to the home pager.
		boolean isJoin = pref.getBoolean("is_join", false);
		if(isJoin || MyApp.getInstance().isLoggedIn()){
			Intent intent = new Intent(context, HomePagerFragmentAcitivty.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(context, BindInfoActivity.class);
			startActivity(intent);
		}
		// Finishing keeps back navigation from returning to the splash.
		finish();
	}
	@Override
	protected void onDestroy() {
		// The timer is created only in loadAdvert, so it can be null if that never ran. Cancelling
		// it stops onFinish from starting a screen after destruction.
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	class AdvertCountDownTimer extends CountDownTimer {
		public AdvertCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {}
		@Override
		public void onFinish() {
			if(!skipped){
				jumpToNext();
			}
		}
	}
}
