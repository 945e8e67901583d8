package com.tencent.connect.auth;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's session token: the signed-in account's openid and the user-info
 * JSON a test handed to Tencent.setAccount (both null when nobody is signed in).
 */
public class QQToken {
	private final String openId;
	private final JSONObject accountInfo;

	public QQToken(String openId, JSONObject accountInfo) {
		this.openId = openId;
		this.accountInfo = accountInfo;
	}

	public String getOpenId() {
		return openId;
	}

	public JSONObject getAccountInfo() {
		return accountInfo;
	}
}
