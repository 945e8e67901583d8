/*
 * Keeps screen width, height and density dpi in one process-wide object; each value stays 0 until
 * its setter runs.
 */
package com.rentelix.home.base;

/**
 * 屏幕信息，由首页（HomePagerFragmentAcitivty）写入。
 */
public class ScreenUtils {

	/**
	 * Created when the class loads, and the private constructor leaves getInstance as the way to
	 * reach it.
	 */
	private static final ScreenUtils instance = new ScreenUtils();

	private int screenWidth;
	private int screenHeight;
	private int densityDpi;

	private ScreenUtils() {
	}

	public static ScreenUtils getInstance() {
		return instance;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}
}
