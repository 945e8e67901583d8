/*
 * Adapts an OnMapClickListener to MapOverlay, passing each click's LatLng straight through.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.render.MapOverlay;

class MapClickListenerAdapter implements MapOverlay {
    final OnMapClickListener listener;

    MapClickListenerAdapter(OnMapClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        listener.onMapClick(latLng);
    }
}
