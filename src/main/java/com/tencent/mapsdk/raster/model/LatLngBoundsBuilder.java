package com.tencent.mapsdk.raster.model;

/**
 * Collects points into the smallest bounds holding them all. With no point included the bounds
 * are the single point (0, 0).
 */
public final class LatLngBoundsBuilder {

    private double south = Double.POSITIVE_INFINITY;
    private double north = Double.NEGATIVE_INFINITY;
    private double west = Double.POSITIVE_INFINITY;
    private double east = Double.NEGATIVE_INFINITY;

    LatLngBoundsBuilder() {
    }

    public LatLngBoundsBuilder include(LatLng point) {
        south = Math.min(south, point.getLatitude());
        north = Math.max(north, point.getLatitude());
        west = Math.min(west, point.getLongitude());
        east = Math.max(east, point.getLongitude());
        return this;
    }

    public LatLngBounds build() {
        if (south > north) {
            return new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
