/*
 * Uses the haversine formula on a sphere with the WGS-84 equatorial radius in metres, which gives
 * about 111.3 km per degree of latitude.
 */
package com.tencent.mapsdk.raster.model;

/**
 * 两点间的球面距离（米）
 */
public final class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    private DistanceUtils() {
    }

    public static double distanceBetween(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping at 1 keeps asin defined when rounding lifts sqrt(h) above 1 near antipodal
        // points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
