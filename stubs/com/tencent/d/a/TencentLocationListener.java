package com.tencent.d.a;

/**
 * Stand-in for the Tencent location SDK's listener (see TencentLocationManager); error 0 means
 * a fix.
 */
public interface TencentLocationListener {
	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}
