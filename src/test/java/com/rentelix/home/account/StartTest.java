package com.rentelix.home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.forum.ForumDetailActivity;
import com.rentelix.home.main.AdvertActivity;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main.SplashActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 启动（J1）与打开推送（J60）；启动时网络不通。 */
public class StartTest extends AppTestBase {

	@Test
	public void j1StartRoutesByConfigAndState() throws Exception {
		launchApp();
		assertEquals("20160301", AccountTest.prefs("51jhome").getString("config_version", null));
		assertTrue(AccountTest.next() instanceof BindInfoActivity);

		AccountTest.prefs("51jhome_village").edit().putBoolean("is_join", true).commit();
		launchApp();
		assertTrue(AccountTest.next() instanceof HomePagerFragmentAcitivty);

		JSONObject config = new JSONObject(Backend.admin("/__admin/state?key=config"));
		config.getJSONObject("app_config").getJSONObject("start_adv").put("starttime", "@now-60").put("endtime", "@now+600")
				.put("mode", "forum_thread").put("para", "id=7");
		Backend.patch(new JSONObject().put("config", config).toString());
		launchApp();
		Activity advert = AccountTest.next();
		assertTrue(advert instanceof AdvertActivity);
		// 点广告图进它的帖子
		advert.findViewById(R.id.image_adert_activity).performClick();
		Intent thread = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ForumDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("7", thread.getStringExtra("id"));
	}

	@Test
	public void j60PushOpensItsScreen() throws Exception {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.putExtra("xg_push_custom_content", "{\"mod\":\"forum_thread\",\"para\":\"id=7\"}");
		start(push);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("id"));
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void networkErrorAtStartStillRoutesOn() throws Exception {
		// 经一个不通的代理：应用的 http 请求都连不上（后台替身的管理地址 localhost 不走代理）
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			launchApp();
			assertTrue(AccountTest.next() instanceof BindInfoActivity);
			assertEquals("", AccountTest.prefs("51jhome").getString("config_version", ""));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
