package com.rentelix.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 测试基类：后台替身每个 JVM 起一次、每个测试前重置；按 Android 的方式启动应用（Robolectric 按清单建 MyApp，
 * 再经 MAIN/LAUNCHER 意图启动启动页）；等网络时让主线程消息循环跑起来（有时限）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** 等待的时限（毫秒）。 */
	protected static final long TIMEOUT = 15000;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@Before
	public void resetBackend() throws Exception {
		Backend.reset();
	}

	/** 经清单的 MAIN/LAUNCHER 意图启动应用的启动页，跑到网络安静。 */
	protected static Activity launchApp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		assertFalse("清单里没有 MAIN/LAUNCHER 界面", found.isEmpty());
		main.setClassName(app, found.get(0).activityInfo.name);
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return start(main);
	}

	/** 启动上一个界面请求启动的界面；没有请求时为 null。 */
	protected static Activity startNext() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : start(next);
	}

	/** 按意图启动一个界面（类名取自意图或清单），走完 create/start/resume 并等网络安静。 */
	protected static Activity start(Intent intent) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		settle();
		return a;
	}

	/** 让主线程跑完到期的消息，直到后台替身答完所有请求且安静约 200 毫秒（最多 TIMEOUT）。 */
	protected static void settle() throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		int last = -1;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 4) {
			shadowOf(Looper.getMainLooper()).idle();
			int[] s = Backend.stats();
			quiet = s[0] == s[1] && s[1] == last ? quiet + 1 : 0;
			last = s[1];
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 边跑主线程边等 cond 成立（Volley 的网络线程在后台跑）；超时则测试失败。 */
	protected static void waitUntil(BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			Thread.sleep(20);
		}
	}

	/** 让应用的时钟前进 ms 毫秒（延时消息到期），每 250 毫秒等一次网络。 */
	protected static void advance(long ms) throws Exception {
		for (long t = 0; t < ms; t += 250) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, ms - t)));
			settle();
		}
	}

	/** 界面上看得见的文字（按视图树顺序）。 */
	protected static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
