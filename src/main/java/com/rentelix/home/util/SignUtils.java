package com.rentelix.home.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名与密码加密。
 * sign: MD5 over the parameters sorted by name as "k1=v1&k2=v2..." followed by the key; callers
 * put the result as api_sign after the other parameters, and an api_sign already in the map is
 * left out. encryptPassword: MD5 of the password, so one password always gives one value.
 */
public class SignUtils {

	/** 签名密钥 */
	private static final String API_KEY = "YOUR_API_SIGN_KEY";

	/** 计算参数签名 */
	public static String sign(Map params) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Object entry : params.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			String name = String.valueOf(e.getKey());
			if (!name.equals("api_sign")) {
				sorted.put(name, e.getValue() == null ? "" : e.getValue().toString());
			}
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		text.append(API_KEY);
		return md5(text.toString());
	}

	/** 密码加密 */
	public static String encryptPassword(String password) {
		return md5(password);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
