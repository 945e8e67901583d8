/*
 * Holds static values shared across the app: an avatar file path, a debug flag, screen size slots,
 * an emoji list and app credentials.
 */
package com.rentelix.home.base;

import android.os.Environment;

import java.util.ArrayList;

public class AppConstants  {
	/**
	 * Resolved once, when this class is first loaded.
	 */
	public static final String headImagePath = Environment.getExternalStorageDirectory()
			+ "/51jhome/headimage.png";
	
	/** 调试模式 */
	public static boolean debugMode = false;

	/** 屏幕高度、宽度 */
	public static int screenWidth;
	public static int screenHeight;
	
	/** 自定义:表情 */
	public static ArrayList faceList = new ArrayList();

	public static String appId="YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";
}
