package com.tencent.d.a;

/**
 * Stand-in for the Tencent location SDK's request: how often a listener gets a fix (see
 * TencentLocationManager).
 */
public class TencentLocationRequest {
	private long interval = 10000L;

	private TencentLocationRequest() {
	}

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	long getInterval() {
		return interval;
	}
}
