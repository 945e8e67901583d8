/*
 * Wraps the engine's MapProjection as the view state that camera updates and gestures change. It
 * sets the zoom level, centre and screen size, pans, zooms around a point, and reports changes to
 * the overlay manager through notifyViewChanged. Screen size lives in static DensityHolder fields,
 * so it is shared by every instance. Centres are written to the projection only when
 * DensityHolder's coordinate-conversion flag is set.
 */
package com.tencent.mapsdk.render;

import android.graphics.PointF;

import java.util.ArrayList;

final class MapViewState {

    MapSurfaceView mapView;
    private MapEngine mapContext;

    protected MapViewState(MapEngine mapEngine, MapSurfaceView mapSurfaceView) {
        this.mapContext = mapEngine;
        this.mapView = mapSurfaceView;
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * The value is static and read from DensityHolder, so every map shares one size.
     */
    protected static int getScreenWidth() {
        return DensityHolder.screenWidth;
    }

    protected static int getScreenHeight() {
        return DensityHolder.screenHeight;
    }

    /**
     * Reports the projection's maxZoom.
     */
    protected final int getLevel() {
        return mapContext.projection.maxZoom;
    }

    /**
     * notifyViewChanged runs even when the level is unchanged, so overlays are told either way.
     */
    protected final void setLevel(int i) {
        if (i != mapContext.projection.zoomLevel) {
            mapContext.projection.zoomLevel = i;
        }
        notifyViewChanged(false);
    }

    protected final void setScreenSize(int width, int height) {
        // Only a real change to either dimension updates the size and notifies.
        if (width != DensityHolder.screenWidth || height != DensityHolder.screenHeight) {
            DensityHolder.screenWidth = width;
            DensityHolder.screenHeight = height;
            notifyViewChanged(false);
        }
    }

    /**
     * A null point is ignored without notifying. With conversion off, the centre is not stored,
     * but listeners are still notified.
     */
    protected final void setCenter(GeoPoint geoPoint) {
        if (geoPoint != null) {
            if (DensityHolder.useCoordConversion) {
                mapContext.projection.center = MapProjection.toMercator(geoPoint);
            }
            notifyViewChanged(false);
        }
    }

    /**
     * The flag is forwarded to the overlay manager: pans and changed centres pass true, while
     * level, size and setCenter pass false. The call is skipped once the manager has been
     * released.
     */
    protected final void notifyViewChanged(boolean flag) {
        StringBuilder stringbuilder = new StringBuilder("View change ");
        stringbuilder.append(flag);
        SdkLog.logVerbose(stringbuilder.toString());
        if (mapContext.overlayManager != null) {
            mapContext.overlayManager.onViewChanged(flag);
        }
    }

    protected final int getRotation() {
        return mapContext.projection.minZoom;
    }

    /**
     * Unlike setCenter, this compares against the current centre first and notifies, with true,
     * only on a real change.
     */
    protected final void setCenterIfChanged(GeoPoint geoPoint) {
        GeoPoint geoPoint_1 = mapContext.mapView.getCenter();
        if (geoPoint != null && !geoPoint.equals(geoPoint_1)) {
            if (DensityHolder.useCoordConversion) {
                mapContext.projection.center = MapProjection.toMercator(geoPoint);
            }
            notifyViewChanged(true);
        }
    }

    /**
     * Moves the centre by x, y screen pixels, e.g. (0, 10) shows what lay 10 px below the centre.
     */
    protected final void scrollBy(int x, int y) {
        // panBy receives the current centre pixel and that pixel shifted by (x, y), at the current
        // level.
        MapProjection projection = mapContext.projection;
        PointF from = new PointF(projection.centerPixel.x, projection.centerPixel.y);
        PointF to = new PointF(projection.centerPixel.x + x, projection.centerPixel.y + y);
        projection.panBy(from, to, projection.zoomLevel);
        notifyViewChanged(true);
    }

    /**
     * Zooms to level keeping the map point under screen point (x, y) in place. The callers derive
     * zoomIn from the same level, so the level alone decides the direction and the amount.
     */
    protected final void zoomAround(int x, int y, int level, boolean zoomIn) {
        MapProjection projection = mapContext.projection;
        // Moving from level 12 to 14 scales by 2^2 = 4 about (x, y); moving from 14 to 12 scales
        // by 0.25.
        int levels = level - projection.zoomLevel;
        // At the same level it returns early, leaving the projection untouched; this method never
        // calls notifyViewChanged.
        if (levels == 0) {
            return;
        }
        projection.zoomScaled(Math.pow(2, levels), new PointF(x, y));
    }

    protected final int getAngle() {
        return mapContext.projection.zoomLevel;
    }

    protected final GeoPoint getCenter() {
        // The projection centre is converted back to lat/lng. While the event handler is active,
        // the projection's targetCenter is returned instead.
        GeoPoint geoPoint = MapProjection.toLatLng(mapContext.projection.center);
        return mapContext.eventHandler != null && mapContext.eventHandler.active
                ? mapContext.projection.targetCenter : geoPoint;
    }

}
