package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's click result: the custom content of the push that opened the
 * activity (see XGPushManager for where it comes from).
 */
public class XGPushClickedResult {
	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
