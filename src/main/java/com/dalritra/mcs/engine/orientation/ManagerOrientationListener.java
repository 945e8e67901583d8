/*
 * Forwards each raw orientation angle from the platform's OrientationEventListener to the
 * OrientationManager that created it, which turns it into a snapped rotation.
 */
package com.dalritra.mcs.engine.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

class ManagerOrientationListener extends OrientationEventListener
{
	final OrientationManager manager;

	ManagerOrientationListener(OrientationManager orientationmanager, Context context1, int i)
	{
		super(context1, i);
		manager = orientationmanager;
	}

	@Override
	public void onOrientationChanged(int i)
	{
		manager.updateRotation(i);
	}
}
