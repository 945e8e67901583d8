/*
 * Adapts an OnMapLoadedListener to MapOverlay; the render side's onRefresh call is what reports
 * the map as loaded.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.render.MapOverlay;

class MapLoadedListenerAdapter implements MapOverlay {
    final OnMapLoadedListener listener;

    MapLoadedListenerAdapter(OnMapLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        listener.onMapLoaded();
    }
}
