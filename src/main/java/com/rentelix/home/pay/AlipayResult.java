/*
 * Splits the raw payment answer once, in the constructor, into the two fields the getters return.
 */
package com.rentelix.home.pay;

/**
 * 支付宝支付结果，解析 resultStatus={..};result={..};memo={..}。
 * resultStatus "9000" means paid, "8000" means still being confirmed.
 */
public class AlipayResult {

	private String resultStatus;
	private String result;

	public AlipayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/** 取 key={...} 花括号中的内容，没有时为"" */
	private static String getValue(String rawResult, String key) {
		if (rawResult == null) {
			return "";
		}
		String prefix = key + "={";
		// A key must sit at the start or right after ';', so "result" never matches inside
		// "resultStatus"; in resultStatus={A};result={ok}, start is 17, then 25, and end 27 gives
		// "ok".
		int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix) + 1;
		if (start == 0 && !rawResult.startsWith(prefix)) {
			return "";
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		return end < start ? "" : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
