package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Alipay SDK's PayTask; Alipay can't be had. pay() answers in the SDK's result
 * format, "resultStatus={6001};memo={用户中途取消};result={}", i.e. unpaid (the user cancelled),
 * unless a test has set another status through {@link #setResultStatus}; for "9000" (paid) the
 * result part carries the order string that was paid, and before answering pay() does what the
 * payment platform does: it posts the platform's notice (out_trade_no, total_fee, trade_status
 * TRADE_SUCCESS) to the order string's notify_url, from the thread pay() runs on.
 */
public class PayTask {
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Test hook: the status pay() answers with from now on (e.g. "9000"; "6001" is the default). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo) {
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		String result = "9000".equals(status) ? orderInfo : "";
		if ("9000".equals(status)) {
			notifyPaid(orderInfo);
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	/** The platform's notice of a payment, posted as a form to the order string's notify_url. */
	private static void notifyPaid(String orderInfo) {
		String url = field(orderInfo, "notify_url");
		if (url.isEmpty()) {
			return;
		}
		try {
			byte[] body = ("out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8);
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			// The platform retries its notice later; the payer's answer stays paid.
		}
	}

	/** A field of the order string: key="value" pairs joined by &. */
	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
