/*
 * Public facade over a MapOverlay. Camera, marker, circle, map-type and zoom calls are forwarded
 * to the overlay, and UiSettings and MapUiController objects are created lazily on first request
 * and then cached. The constructor configures UI settings straight away, so the overlay must
 * already be able to supply its delegate.
 */
package com.tencent.mapsdk.render;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CameraListener;
import com.tencent.tencentmap.mapsdk.map.MapUiController;

public final class MapController {


    public final MapOverlay overlay;

    private UiSettings uiSettings;

    private MapUiController mapUi;

    public MapController(MapOverlay overlay) {

        this.overlay = overlay;

        // getUiSettings returns the same cached instance on each call, so these four calls
        // configure one object. The first call creates it from the overlay's delegate.
        this.getUiSettings().applyDefaults();
        this.getUiSettings().setMode(2);
        this.getUiSettings().setEnabled(true);
        this.getUiSettings().setOffset(0);

    }


    public final CameraPosition getCameraPosition() {
        return overlay.getCameraPosition();
    }


    /**
     * The overlay is refreshed after the marker is added so the marker shows without waiting;
     * addCircle does no such refresh.
     */
    public final Marker addMarker(MarkerOptions options) {
        Marker marker = overlay.addMarker(options);
        refresh();
        return marker;
    }


    public final Circle addCircle(CircleOptions options) {
        // The overlay's result is wrapped in a new Circle on every call.
        return new Circle(overlay.addCircle(options));
    }


    public final void setMapType(int i) {
        overlay.setMapType(i);
    }


    /**
     * Only the listener's current camera position is applied here; this method keeps no reference
     * to the listener.
     */
    public final void setCameraListener(CameraListener cameraListerner) {
        overlay.setCameraPosition(cameraListerner.getCameraPosition());
    }

    public final float getZoom() {
        return overlay.getScale();
    }


    public final UiSettings getUiSettings() {
        if (uiSettings == null) {
            uiSettings = new UiSettings(overlay.getOverlayDelegate());
        }
        return uiSettings;
    }

    public final MapUiController getMapUiController() {
        if (mapUi == null)
            mapUi = new MapUiController(overlay.getBoundsHelper());
        return mapUi;
    }


    /**
     * Returns the overlay's zoom level.
     */
    public final float getTilt() {
        return overlay.getZoomLevel();
    }


    /**
     * Refresh delegates to the overlay's onCreate, which addMarker also relies on.
     */
    public final void refresh() {
        overlay.onCreate();
    }
}
