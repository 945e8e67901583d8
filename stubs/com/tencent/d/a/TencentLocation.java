package com.tencent.d.a;

/**
 * Stand-in for the Tencent location SDK's fix (see TencentLocationManager for where the values
 * come from).
 */
public class TencentLocation {
	private final double latitude;
	private final double longitude;
	private final float accuracy;
	private final String name;

	TencentLocation(double latitude, double longitude, float accuracy, String name) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public String getName() {
		return name;
	}
}
