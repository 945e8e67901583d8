/*
 * Adds a plain View to the top of the window's decor view, as wide as the window and as tall as
 * the platform's status bar, and lets callers show, hide and color it.
 * setStatusBarTintEnabled(true) must run first, because the color and resource setters do nothing
 * until that view exists.
 */
package com.rentelix.home.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在窗口顶部、状态栏之下放一块与状态栏等高的色块。
 */
public class StatusBarTintManager {

	private final Activity activity;
	private View tintView;

	public StatusBarTintManager(Activity activity) {
		this.activity = activity;
	}

	/** 显示或隐藏状态栏色块 */
	public void setStatusBarTintEnabled(boolean enabled) {
		// The view is created only on the first enable; later calls just toggle visibility, so
		// enabling again never adds a second view.
		if (enabled && tintView == null) {
			tintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(), Gravity.TOP);
			((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
		}
		if (tintView != null) {
			tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintColor(int color) {
		if (tintView != null) {
			tintView.setBackgroundColor(color);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (tintView != null) {
			tintView.setBackgroundResource(res);
		}
	}

	private int getStatusBarHeight() {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An id of 0 means the platform dimension was not found; the height is then 0 and the view
		// takes no space.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
