package com.tencent.mapsdk.render;

/**
 * The map view behind a MapUiController.
 */
public final class OverlayBounds {

    final MapSurfaceView mapView;

    OverlayBounds(MapSurfaceView mapSurfaceView) {
        this.mapView = mapSurfaceView;
    }
}
