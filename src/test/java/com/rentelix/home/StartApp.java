/*
 * Prints the path the app takes through its screens. It launches the app, then up to 10 times lets
 * it run for 4 s, prints the activity class and its visible texts, and moves to the next started
 * activity, stopping early when there is none.
 */
package com.rentelix.home;

import android.app.Activity;

import org.junit.Test;

/**
 * 启动命令（见 README）：mvn -B test -Dtest=StartApp
 * 起后台替身，经清单启动启动页，让应用跑，并打印经过的每个界面（界面类名与看得见的文字）。
 */
public class StartApp extends AppTestBase {
	@Test
	public void run() throws Exception {
		Activity a = launchApp();
		for (int screen = 0; a != null && screen < 10; screen++) {
			advance(4000);
			System.out.println("== " + a.getClass().getName());
			for (String t : texts(a)) {
				System.out.println("   " + t);
			}
			a = startNext();
		}
	}
}
