/*
 * Wraps a public OnMapCameraChangeListener as a MapOverlay so the render code can deliver camera
 * events; both calls are forwarded with the same CameraPosition.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.render.MapOverlay;

class CameraChangeListenerAdapter implements MapOverlay {
    final OnMapCameraChangeListener listener;

    CameraChangeListenerAdapter(OnMapCameraChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        listener.onCameraChange(position);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        listener.onCameraChangeFinish(position);
    }
}
