/*
 * Shared singleton that turns raw device orientation angles into one of four rotations and tells
 * registered listeners when the rotation changes. start builds a ManagerOrientationListener once
 * and enables it only if the device can detect orientation; that listener then calls
 * updateRotation on each reading. stop disables it, removes every registered listener and discards
 * it, so the next start builds a fresh one. Every method that touches the shared state is
 * synchronized on the instance.
 */
package com.dalritra.mcs.engine.orientation;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.util.ArrayList;

public class OrientationManager
{
	private ArrayList listeners = new ArrayList();
	private OrientationEventListener orientationListener;
	private int currentRotation;
	private static OrientationManager instance = new OrientationManager();

	public static OrientationManager getInstance() {
		return instance;
	}

	protected synchronized void updateRotation(int orientation) {
		// Buckets the angle into quarters centred on 0, 90, 180 and 270: for example 100 gives 90,
		// 320 gives 0, and -1 (ORIENTATION_UNKNOWN, sent when the device lies flat) also gives 0.
		int rotation = ((orientation > 315) || (orientation <= 45) ? 0 : (orientation > 45) && (orientation <= 135) ? 90 : (orientation > 135) && (orientation <= 225) ? 180 : 270);

		rotation = rotation / 90 * 90;

		if (rotation == 360) {
			rotation = 0;
		}

		// Listeners hear only real changes; currentRotation starts at 0, so a first reading near 0
		// notifies nobody.
		if (currentRotation != rotation) {
			for (RotationListener listener : (ArrayList<RotationListener>)listeners) {
				listener.onRotationChanged(rotation);
			}
		}
		currentRotation = rotation;
	}

	public synchronized void addListener(RotationListener listener) {
		listeners.add(listener);
	}

	public synchronized void start(Context context)
	{
		if (orientationListener == null) {
			orientationListener = new ManagerOrientationListener(this, context, SensorManager.SENSOR_DELAY_NORMAL);
		}
		if (this.orientationListener.canDetectOrientation())
			this.orientationListener.enable();
	}

	public synchronized void stop()
	{
		if (orientationListener != null) {
			orientationListener.disable();
		}
		listeners.clear();
		orientationListener = null;
	}
}
