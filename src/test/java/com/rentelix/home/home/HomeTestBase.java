/*
 * Shared steps for the home-page tests: reaching home, signing in, finding the current category
 * page and driving touch and time by hand. pull and frames advance the clock frame by frame, so
 * animations and queued responses run in a fixed order. login destroys finished screens so their
 * receivers stop reacting to later broadcasts.
 */
package com.rentelix.home.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowSystemClock;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;

/** 首页区测试的共用步骤。 */
abstract class HomeTestBase extends AppTestBase {

	/** 从应用首次启动选“翠苑一区”进首页，等分类标签出来。 */
	static Activity home() throws Exception {
		return tabsShown(chooseVillage());
	}

	/** 在首页点底部的“登录”，用种子用户 13800000001 登录；回到新开的首页。 */
	static Activity login(Activity home) throws Exception {
		Activity login = open(home, R.id.btn_bottom_login);
		signIn(login, "13800000001", "123456");
		// One second of clock time lets sign-in complete and the new home page start.
		advance(1000);
		Activity next = tabsShown(startNext());
		// Both old screens are finished, and destroying them stops their broadcast receivers.
		destroyFinished(home);
		destroyFinished(login);
		return next;
	}

	/** 关掉的界面由系统销毁（Robolectric 不自己销毁，它的广播接收者会一直收下去）。 */
	static void destroyFinished(Activity a) {
		if (a.isFinishing()) {
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
		}
	}

	static Activity tabsShown(Activity home) throws Exception {
		// The tab strip gaining children is the sign that the categories have loaded.
		waitUntil(() -> ((ViewGroup) home.findViewById(R.id.hsv_content)).getChildCount() > 0);
		return home;
	}

	/** 首页当前分类页的视图。 */
	static View page(Activity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.mViewPager);
		// Looks up the fragment at the pager's current position and returns its view.
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	/** 点第 index 个分类标签，等它的页面有内容。 */
	static View tab(Activity home, int index) throws Exception {
		click(((ViewGroup) home.findViewById(R.id.hsv_content)).getChildAt(index));
		View page = page(home);
		// The page counts as loaded once its progress indicator is no longer visible.
		waitUntil(() -> page.findViewById(R.id.progress_homepagerfragment).getVisibility() != View.VISIBLE);
		return page;
	}

	/** 在分类页上往下拉再松手，让回弹的滚动一帧一帧跑完（主线程的时钟只在这里前进）。 */
	static void pull(View page) throws Exception {
		View frame = page.findViewById(R.id.rotate_header_list_view_frame);
		long t = SystemClock.uptimeMillis();
		// Every event shares time t; the finger moves in 40 px steps from y 80 to 600 (14 moves)
		// and lifts at 600.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 80; y <= 600; y += 40) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
		// 120 frames advance the clock 1920 ms, enough for the bounce-back to run.
		frames(120);
		settle();
	}

	/** 跑 n 帧：每帧时钟前进 16 毫秒，再跑一个排着的任务（动画与请求的回答都在其中）。 */
	static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// Each frame adds 16 ms and runs just one queued main-thread task; the 2 ms sleep
			// gives background threads time to post their answers.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(2);
		}
	}
}
