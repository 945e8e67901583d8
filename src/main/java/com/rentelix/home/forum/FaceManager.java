/*
 * Singleton that maps face tags to drawable images. init gets the face lines from the app cache or
 * the asset file, and load parses them into a tag map and into FaceItems split into pages of 20
 * plus a delete item. parseExpressions then turns known bracketed tags in a text into image spans.
 * Span bitmaps are scaled to 50x50 and cached by resource id behind soft references. The tag map
 * starts empty, so parseExpressions finds nothing until load has run.
 */
package com.rentelix.home.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;

import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理类
 * 每20条组成一页，利用gridview显示
 * 
 */
public class FaceManager {
	private static FaceManager instance; // 单例模式

	private int pageSize = 20; // emoji表情每一页的大小，20项表情加一个删除表情
	private HashMap expressionMap = new HashMap(); // 文本转换成对应表情用到的HashMap
	private List faceItems = new ArrayList(); // emoji表情数据

	/**
	 * Each entry is the 21-item list for one grid page, rebuilt on every load.
	 */
	public List pages = new ArrayList(); // 显示emoji表情的list

	private FaceManager() {
	}

	public static FaceManager getInstance() {
		if (instance == null) {
			instance = new FaceManager();
		}
		return instance;
	}

	/**
	 * 将字符串转换成表情
	 * 
	 * @param context
	 * @param source
	 * @return
	 */
	public SpannableString parseExpressions(Context context, String source) {
		SpannableString spannableString = new SpannableString(source);
		// Matches "[", one or more characters other than "]", then "]"; the brackets stay part of
		// the lookup key.
		Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			applyExpressions(context, spannableString, pattern, 0);
		} catch (Exception e) {
			// A failure is only logged, and the string is returned with whatever spans were
			// already set.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	/**
	 * 返回一个以表情图标显示的spannablestring对象
	 * @param context
	 * @param resId       表情图标
	 * @param value       emoji文本描述 
	 * @return
	 */
	public SpannableString createImageSpan(Context context, int resId, String value) {

		// Null or empty text gets no span and returns null.
		if (TextUtils.isEmpty(value)) {
			return null;
		}

		Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId),
				50, 50, true);
		ImageSpan imageSpan = new ImageSpan(context, bitmap);
		SpannableString spannableString = new SpannableString(value);
		spannableString.setSpan(imageSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private void applyExpressions(Context context, SpannableString spannableString, Pattern pattern, int start)
			throws Exception {
		Matcher matcher = pattern.matcher(spannableString);

		// start begins at 0 and moves to the end of each spanned tag; the loop stops once it
		// reaches the text length.
		while (matcher.find() && (start < spannableString.length())) {

			String key = matcher.group();
			String value = (String) expressionMap.get(key);

			// A tag missing from the map, or one whose value names no drawable, stays as plain
			// text.
			if (!TextUtils.isEmpty(value)) {
				int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
				if (resId != 0) {
					ImageSpan imageSpan = new ImageSpan(context, loadBitmap(resId, context));
					start = matcher.start() + key.length();
					spannableString.setSpan(imageSpan, matcher.start(), start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

		}

	}

	SparseArray bitmapCache = new SparseArray();

	private Bitmap loadBitmap(int resId, Context context) {
		Bitmap bitmap = null;
		SoftReference softReference = (SoftReference) bitmapCache.get(resId);
		if (softReference != null) {
			bitmap = (Bitmap) softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// On a miss, or when the soft reference has been cleared, the resource is decoded again,
		// scaled to 50x50 and cached softly, so memory pressure can drop it.
		bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId), 50, 50,
				true);

		if (bitmap != null) {

			softReference = new SoftReference(bitmap);
			bitmapCache.put(resId, softReference);
		}

		return bitmap;
	}

	/**
	 * 加载emoji文本
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// The app-level list is used first; the asset file is read only when that list is null or
		// empty.
		List list = MyApp.getInstance().getFaceList();

		if (list == null || list.size() == 0) {
			// A null result from the reader reaches load, which then leaves pages empty.
			list = EmojiLoader.readEmojiAssets(context);
		}
		load(list, context);
	}

	/**
	 * 解析emoji文本，建立描述与表情图标的对应关系并分页
	 * 
	 * @param context
	 * @param emojiList
	 */
	public void load(List emojiList, Context context) {
		
		// Pages and items are rebuilt from scratch, but expressionMap is not cleared, so entries
		// from earlier loads remain.
		pages.clear();
		faceItems.clear();

		try {
			if (emojiList != null) {

				for (String str : (List<String>) emojiList) {

					// For a line "{ab}:dir/f1.png" the key becomes "ab" (trimmed, first and last
					// characters dropped) and the value "f1" (second path segment, cut at the
					// first dot).
					String[] info = str.split("\\:");

					String key = info[0].toString().trim();

					key = key.substring(1, key.length() - 1);

					String value = info[1].split("\\/")[1].toString().trim().split("\\.")[0];
					// Every parsed line enters the map, but only those whose value names an
					// existing drawable become grid items.
					expressionMap.put(key, value);
					int idx = context.getResources().getIdentifier(value, "drawable", context.getPackageName());

					if (idx != 0) {
						FaceItem item = new FaceItem();
						item.setResId(idx);
						item.setText(key);
						item.setTag(value);
						faceItems.add(item);
					}

				}

				// Rounds up: 45 faces give 45/20 = 2.25, rounded up to 3 pages; at least one page
				// is kept.
				int pageCount = Math.max(1, (int) Math.ceil(faceItems.size() / (double) pageSize));
				for (int i = 0; i < pageCount; i++) {
					pages.add(getPage(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List getPage(int page) {
		// Page 2 of 45 items takes indices 40 to 44, then adds 15 empty fillers and the delete
		// item, 21 entries in all.
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;

		if (endIndex > faceItems.size()) {
			endIndex = faceItems.size();
		}
		List list = new ArrayList();
		list.addAll(faceItems.subList(startIndex, endIndex));
		// Short pages are padded with FaceItems that have no text, which the grid shows as empty
		// cells; with no items at all, page 0 is all fillers.
		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				FaceItem info = new FaceItem();
				list.add(info);
			}
		}
		// After padding, the size is exactly pageSize, so every page ends with the delete item.
		if (list.size() == pageSize) {
			FaceItem info = new FaceItem();
			info.setResId(R.drawable.face_del_icon);
			list.add(info);
		}
		return list;
	}

}
