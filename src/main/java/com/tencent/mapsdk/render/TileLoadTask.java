/*
 * Adapts a CancelableCallback so that finishing a step animates the map surface view to a tile.
 * onFinish builds a CameraUpdate from the stored bounds, tile x and y and zoom, then animates to
 * it with the stored timestamp and wrapped callback. onCancel forwards the cancel to the wrapped
 * callback when one is set.
 */
package com.tencent.mapsdk.render;

import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;

final class TileLoadTask implements CancelableCallback {

    private MapSurfaceView engine;
    private final int tileX;
    private final int tileY;
    private final LatLngBounds tile;
    private final int zoom;
    private final CancelableCallback callback;
    private final long timestamp;

    TileLoadTask(MapSurfaceView paramMapSurfaceView,
            LatLngBounds tile, int tileX, int tileY, int zoom, long timestamp,
            CancelableCallback callback) {
        engine = paramMapSurfaceView;
        this.tile = tile;
        this.tileX = tileX;
        this.tileY = tileY;
        this.zoom = zoom;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        // Exceptions from building the update or starting the animation are caught and dropped, so
        // the wrapped callback hears nothing in that case.
        try {
            this.engine.animateTo(
                    CameraUpdate.fromTile(tile, tileX, tileY, zoom), timestamp,
                    callback);
        } catch (Exception localException) {
        }
        MapSurfaceView localMapSurfaceView = engine;
    }

    @Override
    public final void onCancel() {
        // With no wrapped callback, cancel does nothing.
        if (callback != null) {
            callback.onCancel();
        }
        MapSurfaceView localMapSurfaceView = this.engine;
    }
}
