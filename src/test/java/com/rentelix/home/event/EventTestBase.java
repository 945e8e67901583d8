package com.rentelix.home.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.AppTestBase;
import com.rentelix.home.base.FormRequest;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 本区测试的共用步骤。 */
abstract class EventTestBase extends AppTestBase {

	/**
	 * 登录：应用自己的 FormRequest 发 sign_in（MyApp 存下 Cookie），再像登录成功时那样记下 is_login。
	 * （登录页还进不了构建，就不经它。）
	 */
	static void login(String phone, String pwd) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("phone", phone);
		p.put("passwd", SignUtils.encryptPassword(pwd));
		Volley.newRequestQueue(app).add(new FormRequest(Request.Method.POST,
				"http://appserv.community.example/index.php?g=api&c=service&m=sign_in", p, r -> { }, e -> { }));
		settle();
		app.getSharedPreferences("51jhome_login", Context.MODE_PRIVATE).edit().putBoolean("is_login", true).commit();
	}

	/** 点一下，等网络答完。 */
	static void click(Activity a, int id) throws Exception {
		click(a.getWindow().getDecorView(), id);
	}

	static void click(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
