/*
 * Collects a target and zoom through chained setters; fields left unset reach CameraPosition as
 * null and 0, and build may be called repeatedly for separate instances.
 */
package com.tencent.mapsdk.raster.model;

public final class CameraPositionBuilder {

    private LatLng target;
    private float zoom;

    CameraPositionBuilder() {
    }

    public CameraPositionBuilder target(LatLng target) {
        this.target = target;
        return this;
    }

    public CameraPositionBuilder zoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public CameraPosition build() {
        return new CameraPosition(target, zoom);
    }
}
