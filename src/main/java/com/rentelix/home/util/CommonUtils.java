/*
 * Static helpers used across the app, with no shared state except the last-click time that
 * isRapidClick reads and updates. getRequest and postRequest only enqueue a FormRequest on the
 * caller's Volley queue, so results arrive later through the listener. The downloads use
 * HttpURLConnection directly and block the calling thread. The JSON and Map readers turn missing
 * or malformed values into "", 0 or null instead of throwing. The image helpers share
 * MAX_IMAGE_SIDE and one JPEG encoder.
 */
package com.rentelix.home.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.rentelix.home.base.FormRequest;
import com.rentelix.home.db.CartDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共工具：网络请求、JSON与Map取值、格式化、设备信息、图片处理。
 * Requests go through FormRequest, so the session cookies are sent and saved; every answer reaches
 * the VolleyEventListener as {status, info, data} by way of the Get/Post success and error
 * listeners, with the url as the event key.
 */
public class CommonUtils {

	/** 两次点击的最小间隔（毫秒） */
	private static final long RAPID_CLICK_INTERVAL = 500;
	/**
	 * Static, so a tap anywhere in the app within 500 ms of the last accepted tap is rejected.
	 */
	private static long lastClickTime = 0;

	/** 图片压缩后的最大边长 */
	private static final int MAX_IMAGE_SIDE = 800;

	/**
	 * 注册只收本应用广播的接收者：Android 13 起不导出，更早的系统要求发送方持有本应用的签名权限
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// On older systems the system delivers only from senders holding the package-named
			// permission, and the null handler runs onReceive on the main thread.
			context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.APP_BROADCAST", null);
		}
	}

	/**
	 * GET请求
	 * @param params 原样交还给监听器的参数，可为null
	 */
	public static void getRequest(Context context, VolleyEventListener listener, RequestQueue queue, String url, HashMap params) {
		// A GET carries no form body, hence the null map; url and params go to both listeners so
		// the callback can tell which request answered.
		FormRequest request = new FormRequest(Request.Method.GET, url, null,
				new GetSuccessListener(listener, url, params, context),
				new GetErrorListener(context, listener, url, params));
		queue.add(request);
	}

	/**
	 * POST请求
	 * @param requestParams 表单参数
	 * @param params 原样交还给监听器的参数，可为null
	 */
	public static void postRequest(Context context, VolleyEventListener listener, RequestQueue queue, String url, Map requestParams, HashMap params) {
		FormRequest request = new FormRequest(Request.Method.POST, url, requestParams,
				new PostSuccessListener(listener, url, params, context),
				new PostErrorListener(context, listener, url, params));
		queue.add(request);
	}

	/** 取字符串；对象为null、没有该键或值为null时返回"" */
	public static String getStringOrEmpty(JSONObject json, String key) {
		// isNull is checked first because optString would give the text "null" for a JSON null.
		if (json == null || key == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/** 取整数；取不到或不是数字时返回0 */
	public static int getIntOrZero(JSONObject json, String key) {
		if (json == null || key == null) {
			return 0;
		}
		// optInt also converts numeric strings, so "12" gives 12, while "abc" falls back to 0.
		return json.optInt(key, 0);
	}

	/** 取小数；取不到或不是数字时返回0 */
	public static double getDoubleOrZero(JSONObject json, String key) {
		if (json == null || key == null) {
			return 0;
		}
		return json.optDouble(key, 0);
	}

	public static JSONArray getJsonArrayOrNull(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONArray(key);
	}

	public static JSONObject getJsonObjectOrNull(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONObject(key);
	}

	/** 商品对象里加入购物车要用的字段，以 sql_ 开头放进 map；sql_goodsNum 为购物车里已有的件数 */
	public static void putCartFields(HashMap map, JSONObject goods, CartDatabase cart) {
		// Each field is stored as a string, with "" for a missing key, so the map always gets all
		// fourteen sql_ entries; gid is read once because it also keys the cart count.
		String gid = getStringOrEmpty(goods, "gid");
		map.put("sql_goodsId", gid);
		map.put("sql_goodsName", getStringOrEmpty(goods, "goods_name"));
		map.put("sql_goodsPrice", getStringOrEmpty(goods, "price"));
		map.put("sql_shopId", getStringOrEmpty(goods, "shop_id"));
		map.put("sql_shopName", getStringOrEmpty(goods, "shop_name"));
		map.put("sql_goodsPic", getStringOrEmpty(goods, "goods_pic"));
		map.put("sql_goodsSpec", getStringOrEmpty(goods, "goods_spec"));
		map.put("sql_classifyId", getStringOrEmpty(goods, "cate_id"));
		map.put("sql_isDelay", getStringOrEmpty(goods, "is_delay"));
		map.put("sql_isLimited", getStringOrEmpty(goods, "is_limited"));
		map.put("sql_limitCounts", getStringOrEmpty(goods, "limit_counts"));
		map.put("sql_storageCounts", getStringOrEmpty(goods, "storage_counts"));
		map.put("sql_isRealtime", getStringOrEmpty(goods, "is_realtime"));
		map.put("sql_goodsNum", cart.getGoodsCount(gid) + "");
	}

	/** 回调JS用的结果：{status, info, data} */
	public static String toJsonResult(int status, String info, JSONObject data) {
		JSONObject result = new JSONObject();
		try {
			result.put("status", status);
			result.put("info", info);
			// put with a null value removes the key, so a null data or info leaves that field out
			// of the result.
			result.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/** Map中取字符串；没有时返回"" */
	public static String getMapString(Map map, String key) {
		if (map == null) {
			return "";
		}
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/** Map中取整数；没有或不是数字时返回0 */
	public static int getMapInt(Map map, String key) {
		try {
			// Parsing as a double lets "3.9" through and the cast truncates it to 3; a missing key
			// gives "", which throws and yields 0.
			return (int) Double.parseDouble(getMapString(map, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Map中取小数；没有或不是数字时返回0 */
	public static double getMapDouble(Map map, String key) {
		try {
			return Double.parseDouble(getMapString(map, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 非null、非空白且不是"null" */
	public static boolean isMeaningfulString(String str) {
		// Trimming before the comparison means " null " is rejected too.
		return str != null && str.trim().length() > 0 && !str.trim().equals("null");
	}

	/** 11位手机号 */
	public static boolean isValidPhoneNumber(String phone) {
		// matches needs the whole string to fit: a 1 followed by exactly ten digits, so spaces or
		// a country prefix fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6-15位密码 */
	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 15;
	}

	public static String removeWhitespace(String str) {
		return str == null ? "" : str.replaceAll("\\s", "");
	}

	/** 按pattern（如"0.00"）格式化数字 */
	public static String formatDecimal(double value, String pattern) {
		// A new DecimalFormat per call in the default locale; with "0.00", 3.456 becomes "3.46".
		return new DecimalFormat(pattern).format(value);
	}

	/** 秒级时间戳 → yyyy-MM-dd HH:mm:ss；不是数字时原样返回 */
	public static String formatFullDateTime(String seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** 秒级时间戳 → MM-dd HH:mm；不是数字时原样返回 */
	public static String formatShortDateTime(String seconds) {
		return formatSeconds(seconds, "MM-dd HH:mm");
	}

	private static String formatSeconds(String seconds, String pattern) {
		try {
			// Null or non-digit input throws, and the catch returns the argument unchanged, so
			// null comes back as null.
			long time = Long.parseLong(seconds.trim());
			return formatTimestamp(time, new SimpleDateFormat(pattern));
		} catch (Exception e) {
			return seconds;
		}
	}

	/** 秒级时间戳（订单的 order_time 等）按format格式化 */
	public static String formatTimestamp(long seconds, SimpleDateFormat format) {
		// Date takes milliseconds, hence the factor of 1000; the text uses the device's default
		// time zone.
		return format.format(new Date(seconds * 1000));
	}

	/** 倒计时：秒 → HHmmss */
	public static String formatDurationFromSeconds(int seconds) {
		// 3725 seconds gives 1 hour, 125 % 60... rather 3725 % 3600 / 60 = 2 minutes and 5
		// seconds, so "010205"; hours are not capped, so 100 hours or more gives more than six
		// digits.
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		return String.format("%02d%02d%02d", hours, minutes, seconds % 60);
	}

	/** 倒计时：毫秒 → HHmmss */
	public static String formatDurationFromMillis(Long millis) {
		// Milliseconds are truncated to whole seconds, so 1999 ms shows as one second; a null Long
		// throws on unboxing.
		return formatDurationFromSeconds((int) (millis.longValue() / 1000));
	}

	public static String getCurrentDateTime() {
		return formatTimestamp(System.currentTimeMillis() / 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 防止连续点击：距上次点击不足间隔时返回true */
	public static boolean isRapidClick() {
		long now = System.currentTimeMillis();
		// The time is updated only on accepted taps: with taps at 0, 400 and 800 ms, 400 is
		// rejected and leaves the time at 0, so 800 is accepted.
		if (now - lastClickTime < RAPID_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前网络类型名（如WIFI、MOBILE），无网络时为"" */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// The app's own package always exists, so the null fallback only feeds the "" or 0
			// defaults of the callers.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 本机号码，取不到时为null */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number may return null or "" when the SIM does not hold the number; without
			// phone-state permission it throws, and the catch turns that into null.
			return manager == null ? null : manager.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** 删除应用的全部数据库（购物车、WebView缓存等） */
	public static void clearDatabases(Context context) {
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/** 外部存储下的目录，没有外部存储时返回null */
	public static File getExternalDir(String dir) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File file = new File(Environment.getExternalStorageDirectory(), dir);
		// An existing folder is reused; mkdirs creates every missing level of a nested path, and
		// failure gives null, as unmounted storage does.
		if (!file.exists() && !file.mkdirs()) {
			return null;
		}
		return file;
	}

	/** 圆形裁剪 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The circle is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the mask
		// is opaque, so the two draws must stay in this order.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// left and top center the square: a 300×200 bitmap gives size 200, left 50 and top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 缩小到最大边长以内，供上传 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide <= MAX_IMAGE_SIDE) {
			return bitmap;
		}
		// A 1600×1200 bitmap gives scale 0.5 and 800×600; a bitmap already within 800 is returned
		// as the same object.
		float scale = (float) MAX_IMAGE_SIDE / longSide;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/** JPEG编码后转Base64；bitmap为null时返回"" */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		// Base64.DEFAULT inserts line breaks into long output.
		return Base64.encodeToString(toJpegBytes(bitmap), Base64.DEFAULT);
	}

	private static byte[] toJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	/** 按最大边长采样读取图片文件，读不了时返回null */
	public static Bitmap decodeSampledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The bounds-only decode gives -1 sizes for an unreadable file, so the loop stops at 1 and
		// the second decode returns null; a 4000 px long side doubles to 4 and decodes at about
		// 1000 px.
		while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 读取图片文件并压缩为JPEG字节，读不了时返回null */
	public static byte[] compressImageToBytes(String path) {
		Bitmap bitmap = decodeSampledBitmap(path);
		return bitmap == null ? null : toJpegBytes(bitmap);
	}

	/** 保存图片到相册 */
	public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				String.valueOf(System.currentTimeMillis()), "");
		Toast.makeText(context, uri != null ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
	}

	public static Bitmap downloadBitmap(String url) throws IOException {
		byte[] data = downloadBytes(url);
		// decodeByteArray returns null for bytes that are not an image, so this can return null
		// without throwing.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] downloadBytes(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// An HTTP error status makes getInputStream throw IOException, which reaches the
			// caller after finally disconnects.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Writing only count bytes keeps stale buffer bytes out after a short read.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
