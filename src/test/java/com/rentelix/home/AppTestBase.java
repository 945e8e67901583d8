/*
 * Shared base for the app's Robolectric UI tests. Screens are started from intents through start,
 * which sets up the activity and then settles, and the next screen is reached with next, which
 * waits for the app to request it. Responses arrive on background network threads, so each action
 * is followed by settle or waitUntil; both run the main looper in a polling loop bounded by
 * TIMEOUT. Text checks read the visible TextViews gathered by collect. The backend stub, the
 * payment stub's status and the proxy system properties are shared between tests unless they are
 * reset.
 */
package com.rentelix.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rentelix.home.main.MainActivity;
import com.rentelix.home.main.SplashActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试基类：后台替身每个 JVM 起一次、每个测试前重置；按 Android 的方式启动应用（Robolectric 按清单建 MyApp，
 * 再经 MAIN/LAUNCHER 意图启动启动页）；等网络时让主线程消息循环跑起来（有时限）；各区共用的步骤：
 * 登录、选小区、点开推送进主界面的标签页、点、找行与文字、交回结果。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** 等待的时限（毫秒）。 */
	protected static final long TIMEOUT = 15000;

	@BeforeClass
	public static void startBackend() throws Exception {
		// @BeforeClass runs this before each test class, not before each test.
		Backend.start();
	}

	@Before
	public void resetBackend() throws Exception {
		Backend.reset();
	}

	/** 支付宝替身回到默认的“未支付”（只有测试自己设它付了款）。 */
	@After
	public void unpaid() {
		// The status is set through a static call, so without this reset a payment set by one test
		// would carry into the next.
		PayTask.setResultStatus("6001");
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 经清单的 MAIN/LAUNCHER 意图启动应用的启动页，跑到网络安静。 */
	protected static Activity launchApp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The query is limited to the app's own package, so launcher activities of other packages
		// are left out; if several match, the first is taken.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		assertFalse("清单里没有 MAIN/LAUNCHER 界面", found.isEmpty());
		main.setClassName(app, found.get(0).activityInfo.name);
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return start(main);
	}

	/** 启动上一个界面请求启动的界面；没有请求时为 null。 */
	protected static Activity startNext() throws Exception {
		Intent next = nextIntent();
		// getNextStartedActivity removes the intent it returns, so each requested screen is
		// started at most once.
		return next == null ? null : start(next);
	}

	/** 等到应用请求启动下一个界面（网络答完之后），启动它。 */
	protected static Activity next() throws Exception {
		// peek only looks, leaving the intent for startNext to take.
		waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return startNext();
	}

	/** 启动下一个界面，断言它是 type。 */
	protected static <T extends Activity> T next(Class<T> type) throws Exception {
		Activity a = next();
		// The failure message names the actual activity, or null when none was requested.
		assertTrue(String.valueOf(a), type.isInstance(a));
		return type.cast(a);
	}

	/** 取出应用请求启动的下一个意图（不启动它）；没有为 null。 */
	protected static Intent nextIntent() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** 按意图启动一个界面（类名取自意图或清单），走完 create/start/resume 并等网络安静。 */
	protected static Activity start(Intent intent) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// An explicit component wins; otherwise the package manager resolves the implicit intent.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// The class must be on the test classpath; setup() runs the lifecycle up to resumed and
		// makes the activity visible.
		Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		settle();
		return a;
	}

	/** 让主线程跑完到期的消息，直到后台替身答完所有请求且安静约 200 毫秒（最多 TIMEOUT）。 */
	protected static void settle() throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		// last starts at -1, so the first loop can never count as quiet. A loop is quiet when both
		// counters are equal and the second has not changed since the previous loop. For example,
		// (3,2) resets quiet to 0. The first (3,3) still gives 0 because last was 2. Four more
		// (3,3) loops, 50 ms apart, raise quiet to 4 and end the wait.
		int last = -1;
		int quiet = 0;
		// Unlike waitUntil, running out of time does not fail the test; the wait just ends.
		while (System.currentTimeMillis() < end && quiet < 4) {
			shadowOf(Looper.getMainLooper()).idle();
			int[] s = Backend.stats();
			quiet = s[0] == s[1] && s[1] == last ? quiet + 1 : 0;
			last = s[1];
			Thread.sleep(50);
		}
		// One last idle runs any messages that responses posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 边跑主线程边等 cond 成立（Volley 的网络线程在后台跑）；超时则测试失败。 */
	protected static void waitUntil(BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			// The looper runs before each check, and the deadline is tested after the check, so
			// the condition gets one last look even after time runs out.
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
		// Time moves in slices of at most 250 ms, with a settle between them: ms = 600 gives 250,
		// 250 and 100, and ms ≤ 0 does nothing.
		for (long t = 0; t < ms; t += 250) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, ms - t)));
			settle();
		}
	}

	/** 点一下，等网络答完。 */
	protected static void click(View v) throws Exception {
		v.performClick();
		settle();
	}

	protected static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	/** 点一下，走到它打开的界面。 */
	protected static Activity open(View v) throws Exception {
		v.performClick();
		// Unlike click, this fails by timeout if the click does not request a new screen.
		return next();
	}

	protected static Activity open(Activity a, int id) throws Exception {
		return open(a.findViewById(id));
	}

	/**
	 * Sets the text directly rather than typing it; text watchers still see the change.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** 最近一条提示。 */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 断言出现过这条提示。 */
	protected static void toastIs(String text) {
		// The failure message is the latest toast, so a failed check shows what appeared instead.
		assertTrue(toast(), ShadowToast.showedToast(text));
	}

	/** 从应用启动：启动页之后的选小区页右上角“登录”进登录页。 */
	protected static Activity openLogin() throws Exception {
		launchApp();
		return open(next(), R.id.top_right_txt);
	}

	/** 在登录页填手机号和密码，点登录。 */
	protected static void signIn(Activity login, String phone, String pwd) throws Exception {
		type(login, R.id.et_account, phone);
		type(login, R.id.et_pwd, pwd);
		click(login, R.id.btn_login);
	}

	/** 从应用启动，经选小区页的“登录”登录，到首页。 */
	protected static Activity logIn(String phone, String pwd) throws Exception {
		Activity login = openLogin();
		signIn(login, phone, pwd);
		Activity home = next(HomePagerFragmentAcitivty.class);
		// Dropping the intents queued during login keeps a later next() from starting a stale
		// screen.
		shadowOf(app()).clearNextStartedActivities();
		return home;
	}

	/** 从应用首次启动：在选小区页点附近的“翠苑一区”，到首页。 */
	protected static Activity chooseVillage() throws Exception {
		launchApp();
		ListView villages = (ListView) next().findViewById(R.id.lv_bind_address);
		View row = row(villages, "翠苑一区");
		// performItemClick calls the list's item click listener with the row's position, as a tap
		// would.
		villages.performItemClick(row, villages.getPositionForView(row), 0);
		return next(HomePagerFragmentAcitivty.class);
	}

	/** 点开一条推送（mod，无参数），启动页打开主界面。 */
	protected static MainActivity pushToMain(String mod) throws Exception {
		// The extra holds JSON text: mod "bill" gives {"mod":"bill","para":""}. mod is inserted as
		// is, so it must not contain quote characters.
		start(new Intent(app(), SplashActivity.class).putExtra("xg_push_custom_content", "{\"mod\":\"" + mod + "\",\"para\":\"\"}"));
		return next(MainActivity.class);
	}

	/** 主界面当前标签页的界面：Robolectric 不替 TabActivity 建页里的界面，所以按这个标签的意图启动它（LocalActivityManager 做的事）。 */
	protected static Activity currentTab(MainActivity main) throws Exception {
		return start(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	/** 用户从别的应用（支付、分享）回到这个界面：暂停再恢复，等网络答完。 */
	protected static void comeBack(Activity a) throws Exception {
		// Pause and resume are called through the instrumentation directly, with no stop in
		// between.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		settle();
	}

	/** 像系统那样把结果交回给等结果的界面（它最早一个还没收到结果的请求）。 */
	protected static void giveResult(Activity caller, int resultCode, Intent data) throws Exception {
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, resultCode, data);
		settle();
	}

	/** 把 child 关闭时设的结果交回打开它的 caller。 */
	protected static void giveResult(Activity caller, Activity child) throws Exception {
		giveResult(caller, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 断网：应用的请求都走到一个不存在的代理上（管理地址 localhost 不走代理）。 */
	protected static void network(boolean on) {
		// Both schemes are set so that HTTP and HTTPS requests are both cut off. These are
		// JVM-wide system properties, so they stay in force for later tests until network(true)
		// clears them.
		for (String p : new String[] { "http", "https" }) {
			if (on) {
				System.clearProperty(p + ".proxyHost");
				System.clearProperty(p + ".proxyPort");
			} else {
				System.setProperty(p + ".proxyHost", "127.0.0.1");
				System.setProperty(p + ".proxyPort", "9");
			}
		}
	}

	/** 在滚轮上竖直拖动 dy 像素后松手。 */
	protected static void drag(View wheel, float dy) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Each row is an action and a y position, with x fixed at 10. dy = -300 gives y values
		// 200, 50, -100 and -100, so the release lands where the last move ended.
		float[][] moves = { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, 200 + dy / 2 },
				{ MotionEvent.ACTION_MOVE, 200 + dy }, { MotionEvent.ACTION_UP, 200 + dy } };
		for (float[] m : moves) {
			// Event times advance 1 ms per event from the current uptime, and each event is
			// recycled once it has been dispatched.
			MotionEvent e = MotionEvent.obtain(t, t++, (int) m[0], 10, m[1], 0);
			wheel.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
	}

	/** 界面上看得见的文字（按视图树顺序）。 */
	protected static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** 视图树里看得见的文字。 */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/** 等到这些文字都出现在 root 里（网络答完）；超时时报出那里的文字。 */
	protected static void shows(View root, String... wanted) throws Exception {
		try {
			// Each wanted string must equal a whole trimmed text; order and extra texts don't
			// matter.
			waitUntil(() -> texts(root).containsAll(Arrays.asList(wanted)));
		} catch (AssertionError e) {
			// The timeout is replaced by a message listing the wanted texts and the texts actually
			// shown.
			throw new AssertionError(Arrays.asList(wanted) + " 不全在 " + texts(root));
		}
	}

	protected static void shows(Activity a, String... wanted) throws Exception {
		shows(a.getWindow().getDecorView(), wanted);
	}

	/** 视图树里第一个这种类型的视图。 */
	protected static <T extends View> T find(View root, Class<T> type) {
		// The search is depth-first and checks the root first, so the root itself is returned when
		// it matches; the result is null when nothing matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** 列表里有一段文字含 text 的那一行（直接子视图）；等网络答完它出现为止。 */
	protected static View row(ViewGroup list, String text) throws Exception {
		// A one-element array lets the lambda store its result, because captured locals must be
		// effectively final.
		View[] found = new View[1];
		try {
			waitUntil(() -> {
				// 列表只摆出看得见的行：按很高的高度重新摆一次，好让所有行都在
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 6000);
				// Only direct children are searched, and the first child with a text containing
				// the substring wins. Each retry lays the list out again, so rows added by a late
				// response are found.
				for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
					for (String t : texts(list.getChildAt(i))) {
						if (t.contains(text)) {
							found[0] = list.getChildAt(i);
						}
					}
				}
				return found[0] != null;
			});
		} catch (AssertionError e) {
			throw new AssertionError("没有含 " + text + " 的行：" + texts(list));
		}
		return found[0];
	}

	private static void collect(View v, List<String> out) {
		// A GONE or INVISIBLE view hides its whole subtree, so none of its children's texts are
		// collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Blank texts are dropped and kept ones are trimmed, so " Total " is stored as
			// "Total".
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
