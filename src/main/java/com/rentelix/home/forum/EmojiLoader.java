/*
 * Reads the face list from the assets file "emoji" as UTF-8, one entry per line, and stores the
 * list on the application object.
 */
package com.rentelix.home.forum;

import android.content.Context;
import android.os.Environment;

import com.rentelix.home.base.MyApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取emoji列表文本
 * 
 */
public class EmojiLoader {
	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	public static String appDir = Environment.getExternalStorageDirectory() + "/sampleapp/";

	public static List readEmojiAssets(Context context) {
		List list = null;
		try (InputStream is = context.getResources().getAssets().open("emoji")) {// 打开assets中的emoji文件

			list = new ArrayList();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			// 逐行读入list
			while (true) {

				String line = bufferedReader.readLine();
				if (null == line) {
					break;
				}

				list.add(line);
			}

			// Saved only after the whole file has been read.
			MyApp.getInstance().saveFaceList(list);

		} catch (IOException e) {
			e.printStackTrace();
			// A read failure returns null rather than a partial list, and nothing is saved.
			list = null;
		}
		return list;
	}
}
