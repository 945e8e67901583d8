package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask; Alipay can't be had. pay() answers in the SDK's result
 * format, "resultStatus={6001};memo={用户中途取消};result={}", i.e. unpaid (the user cancelled),
 * unless a test has set another status through {@link #setResultStatus}; for "9000" (paid) the
 * result part carries the order string that was paid.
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
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
