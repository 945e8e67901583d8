package com.tencent.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent location SDK's manager; there is no location device or service here.
 * After requestLocationUpdates it hands each listener a fix on the main thread, at once and then
 * every request interval until removeUpdates. The fix comes from system properties:
 * <ul>
 * <li>location.latitude, location.longitude (degrees; default 30.274085, 120.155070),</li>
 * <li>location.name (the address name; default 浙江省杭州市西湖区),</li>
 * <li>location.accuracy (metres; default 30),</li>
 * <li>location.error (default 0; any other value hands an error fix with that code, no position).</li>
 * </ul>
 */
public class TencentLocationManager {
	private static TencentLocationManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<TencentLocationListener, Runnable> updates = new HashMap<TencentLocationListener, Runnable>();

	private TencentLocationManager() {
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	public void setCoordinateType(int coordinateType) {
		// The fixes come from the settings as they are; no coordinate system is converted.
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		final long interval = request.getInterval();
		Runnable update = new Runnable() {
			@Override
			public void run() {
				if (updates.get(listener) != this) {
					return;
				}
				if (interval > 0) {
					handler.postDelayed(this, interval);
				} else {
					updates.remove(listener);
				}
				deliver(listener);
			}
		};
		updates.put(listener, update);
		handler.post(update);
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		Runnable update = updates.remove(listener);
		if (update != null) {
			handler.removeCallbacks(update);
		}
	}

	private static void deliver(TencentLocationListener listener) {
		int error = Integer.parseInt(System.getProperty("location.error", "0").trim());
		if (error != 0) {
			listener.onLocationChanged(new TencentLocation(0, 0, 0, ""), error, "ERROR");
			return;
		}
		double latitude = Double.parseDouble(System.getProperty("location.latitude", "30.274085"));
		double longitude = Double.parseDouble(System.getProperty("location.longitude", "120.155070"));
		float accuracy = Float.parseFloat(System.getProperty("location.accuracy", "30"));
		String name = System.getProperty("location.name", "浙江省杭州市西湖区");
		listener.onLocationChanged(new TencentLocation(latitude, longitude, accuracy, name), 0, "OK");
	}
}
