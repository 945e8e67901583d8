package com.rentelix.home.event;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 本区测试的共用步骤。 */
abstract class EventTestBase extends AppTestBase {

	/** 经登录页用手机号和密码登录；登录成功会关掉其他界面，所以先登录再开要测的界面。 */
	static void login(String phone, String pwd) throws Exception {
		signIn(start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), phone, pwd);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** 在登录页上填手机号、密码并登录。 */
	static void signIn(Activity login, String phone, String pwd) throws Exception {
		((EditText) login.findViewById(R.id.et_account)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
		click(login, R.id.btn_login);
		assertTrue(MyApp.getInstance().isLoggedIn());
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
