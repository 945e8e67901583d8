package com.tencent.mapsdk.render;

/**
 * Receives the degrees that MapSurfaceView.screenToGeo computes for a screen point.
 */
final class GeoResult {
    double longitude;
    double latitude;
}
