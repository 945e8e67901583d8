/*
 * Top-level tab screen that turns the back key into a double-press exit: the first press shows a
 * hint and stamps the time, and a second press within two seconds finishes the screen and ends the
 * process.
 */
package com.rentelix.home.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

public class BaseTabActivity extends Activity {

	private long exitTime = 0;//退出程序计时

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {    //退出程序
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 退出程序
	public void exit() {
		// exitTime starts at 0, so the first press always shows the hint; a second press 1500 ms
		// later exits, and one 2500 ms later shows the hint again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {  //System.currentTimeMillis()无论何时调用，肯定大于2000
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}




}
