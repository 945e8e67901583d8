/*
 * Checks where app start leads. With no joined village it goes to the binding screen, with is_join
 * set it goes to home, and with an active start advert in the stub config it goes to the advert
 * screen. A push payload opens its thread screen, and start still moves on when the network is
 * off. config_version is saved only when the config is fetched.
 */
package com.rentelix.home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

/** 启动与打开推送；启动时网络不通。 */
public class StartTest extends AppTestBase {

	@Test
	public void startRoutesByConfigAndState() throws Exception {
		launchApp();
		// The config version is stored on a successful start; the network-off test expects it to
		// stay absent.
		assertEquals("20160301", AccountTest.prefs("51jhome").getString("config_version", null));
		assertTrue(next() instanceof BindInfoActivity);

		AccountTest.prefs("51jhome_village").edit().putBoolean("is_join", true).commit();
		launchApp();
		assertTrue(next() instanceof HomePagerFragmentAcitivty);

		JSONObject config = new JSONObject(Backend.state("config"));
		// Edits the start advert's time window, mode and para in the stub's current config, then
		// writes the whole config back with patch, so the next launch reads the changed advert.
		config.getJSONObject("app_config").getJSONObject("start_adv").put("starttime", "@now-60").put("endtime", "@now+600")
				.put("mode", "forum_thread").put("para", "id=7");
		Backend.patch(new JSONObject().put("config", config).toString());
		launchApp();
		Activity advert = next();
		assertTrue(advert instanceof AdvertActivity);
		// 点广告图进它的帖子
		advert.findViewById(R.id.image_adert_activity).performClick();
		Intent thread = nextIntent();
		assertEquals(ForumDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("7", thread.getStringExtra("id"));
	}

	@Test
	public void pushOpensItsScreen() throws Exception {
		Intent push = new Intent(app(), SplashActivity.class)
				.putExtra("xg_push_custom_content", "{\"mod\":\"forum_thread\",\"para\":\"id=7\"}");
		start(push);
		Intent next = nextIntent();
		assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("id"));
		// After everything settles, no second screen follows the thread screen opened by the push.
		settle();
		assertNull(nextIntent());
	}

	@Test
	public void networkErrorAtStartStillRoutesOn() throws Exception {
		network(false);
		try {
			launchApp();
			assertTrue(next() instanceof BindInfoActivity);
			assertEquals("", AccountTest.prefs("51jhome").getString("config_version", ""));
		} finally {
			network(true);
		}
	}
}
