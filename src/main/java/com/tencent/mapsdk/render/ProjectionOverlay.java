/*
 * Converts between GeoPoints and screen pixels through the engine's projection, using the current
 * level's resolution, the centre and the centre pixel. measureSpan builds on these conversions to
 * find the geographic extent of the screen.
 */
package com.tencent.mapsdk.render;

import android.graphics.Point;
import android.graphics.PointF;

final class ProjectionOverlay implements MapOverlay {

    private MapEngine mapContext;

    ProjectionOverlay(MapEngine mapEngine) {
        this.mapContext = mapEngine;
    }


    /**
     * Converts the bottom-left (0, height) and top-right (width, 0) screen corners. It returns the
     * absolute longitude difference when flag is true, otherwise the latitude difference, in the
     * GeoPoint's E6 units.
     */
    final int measureSpan(boolean flag) {
        MapViewState mapViewstate = mapContext.mapView;
        int width = MapViewState.getScreenWidth();
        MapViewState mapViewState = mapContext.mapView;
        int height = MapViewState.getScreenHeight();
        GeoPoint geopoint = toGeoPoint(0, height);
        GeoPoint geopoint_1 = toGeoPoint(width, 0);
        return flag ? Math.abs((int) geopoint.longitudeE6 - (int) geopoint_1.longitudeE6)
                : Math.abs((int) geopoint.latitudeE6 - (int) geopoint_1.latitudeE6);
    }

    @Override
    public final Point toScreenPoint(GeoPoint geopoint, Point point) {
        // getAngle returns the projection's zoom level, which indexes the resolutions array here.
        int i = mapContext.mapView.getAngle();
        PointF pointf = mapContext.projection.geoToScreen(geopoint, mapContext.projection.center, mapContext.projection.centerPixel, mapContext.projection.resolutions[i]);
        // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel; 10.6
        // gives 11 and 10.4 gives 10.
        int x = (int) ((double) pointf.x + 0.5D);
        int y = (int) ((double) pointf.y + 0.5D);
        Point point_1 = new Point(x, y);
        // When the caller passes a point, the result is copied into it; a new Point is returned
        // either way.
        if (point != null) {
            point.x = point_1.x;
            point.y = point_1.y;
        }
        return point_1;
    }

    public final GeoPoint toGeoPoint(int i, int k) {
        // Uses the same level-indexed resolution as toScreenPoint, so the two conversions agree at
        // the current zoom.
        int l = mapContext.mapView.getAngle();
        PointF pointf = new PointF(i, k);
        return mapContext.projection.screenToGeo(pointf, mapContext.projection.center, mapContext.projection.centerPixel, mapContext.projection.resolutions[l], mapContext.projection.bounds);
    }

}
