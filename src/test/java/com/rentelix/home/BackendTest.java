package com.rentelix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 应用的主机名经主机表指到后台替身，http 与 https（证书经信任库）都走 Volley 的网络路径拿到 service/config。 */
@Config(application = Application.class)
public class BackendTest extends AppTestBase {
	@Test
	public void configReachesTheAppOverHttpAndHttps() throws Exception {
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		String[] answers = new String[2];
		queue.add(new StringRequest("http://api.example/index.php?g=api&c=service&m=config&timestamp=",
				r -> answers[0] = r, e -> answers[0] = "错误 " + e + " " + e.getCause()));
		queue.add(new StringRequest("https://api.service.example/index.php?g=api&c=service&m=config&timestamp=",
				r -> answers[1] = r, e -> answers[1] = "错误 " + e + " " + e.getCause()));
		waitUntil(() -> answers[0] != null && answers[1] != null);
		for (String answer : answers) {
			assertTrue(answer, answer.startsWith("{"));
			JSONObject json = new JSONObject(answer);
			assertEquals(1, json.getInt("status"));
			JSONObject android = json.getJSONObject("data").getJSONObject("app_config").getJSONObject("version").getJSONObject("android");
			assertEquals(1, android.getInt("forus_id"));
		}
	}
}
