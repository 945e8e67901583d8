/*
 * Holds two corner points without checking their order; outside this package, instances come only
 * from LatLngBoundsBuilder, since the constructor is package-private.
 */
package com.tencent.mapsdk.raster.model;

/**
 * 经纬度范围：西南角和东北角
 */
public final class LatLngBounds {

    private final LatLng southwest;
    private final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static LatLngBoundsBuilder builder() {
        return new LatLngBoundsBuilder();
    }

    public LatLng getSouthwest() {
        return southwest;
    }

    public LatLng getNortheast() {
        return northeast;
    }
}
