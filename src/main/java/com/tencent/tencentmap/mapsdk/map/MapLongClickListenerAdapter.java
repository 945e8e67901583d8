/*
 * Adapts an OnMapLongClickListener to MapOverlay, passing each long press's LatLng straight
 * through to the listener.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.render.MapOverlay;

class MapLongClickListenerAdapter implements MapOverlay {
    final OnMapLongClickListener listener;

    MapLongClickListenerAdapter(OnMapLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        listener.onMapLongClick(latLng);
    }
}
