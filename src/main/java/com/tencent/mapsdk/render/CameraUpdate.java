package com.tencent.mapsdk.render;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;

/**
 * A camera move. type: 2 zoom in, 3 centre on cameraPosition's target, 5 zoom out, 6 zoom to
 * level, 7 zoom by zoomDelta about focus, 8 scroll by pixels, 9 go to cameraPosition, 10 fit
 * bounds to the view, 11 fit bounds to width x height.
 */
public final class CameraUpdate {

    int type;
    float scrollX;
    float scrollY;
    float zoom;
    float zoomDelta;
    Point focus;
    CameraPosition cameraPosition;
    LatLngBounds bounds;
    int width;
    int height;
    int maxZoom;

    public CameraUpdate() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate();
        update.type = 6;
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate newLatLng(LatLng target) {
        CameraUpdate update = new CameraUpdate();
        update.type = 3;
        update.cameraPosition = new CameraPosition(target, 0f);
        return update;
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate update = new CameraUpdate();
        update.type = 9;
        update.cameraPosition = position;
        return update;
    }

    /** Fits bounds into width x height pixels, at most at level maxZoom. */
    public static CameraUpdate fromTile(LatLngBounds bounds, int width, int height, int maxZoom) {
        CameraUpdate update = new CameraUpdate();
        update.type = 11;
        update.bounds = bounds;
        update.width = width;
        update.height = height;
        update.maxZoom = maxZoom;
        return update;
    }
}
