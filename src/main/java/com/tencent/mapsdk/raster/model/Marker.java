/*
 * Keeps no position itself: reads come from the delegate's getCenter and writes go to its
 * addMarker(LatLng).
 */
package com.tencent.mapsdk.raster.model;

import com.tencent.mapsdk.render.MapOverlay;

/**
 * 地图上的一个Marker，位置的读写交给它的绘制代理
 */
public final class Marker {

    private final MapOverlay delegate;

    public Marker(MapOverlay delegate) {
        this.delegate = delegate;
    }

    public LatLng getPosition() {
        return delegate.getCenter();
    }

    public void setPosition(LatLng position) {
        delegate.addMarker(position);
    }
}
