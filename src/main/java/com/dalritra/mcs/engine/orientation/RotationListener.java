package com.dalritra.mcs.engine.orientation;

/**
 * Told by OrientationManager when the screen rotation (0, 90, 180 or 270) changes.
 */
public interface RotationListener
{
	void onRotationChanged(int rotation);
}
