package com.tencent.mapsdk.render;

import android.view.KeyEvent;

/**
 * Moves the camera of one map: pans by pixels, zooms by whole levels (about a screen point or the
 * view centre) and centres on a point.
 */
final class MapCameraController {

    /** Pixels panned per arrow key press. */
    private static final int KEY_SCROLL = 50;

    private final MapEngine engine;
    MapSurfaceView mapView;
    /** Told after each camera stop. */
    MapOverlay zoomListener;
    int pendingX;
    int pendingY;

    MapCameraController(MapEngine mapEngine) {
        this.engine = mapEngine;
        this.mapView = mapEngine.parent;
        this.zoomListener = mapEngine.parent;
    }

    final void applyPendingOffset(int x, int y) {
        scrollBy(x, y);
    }

    final void scrollBy(int x, int y) {
        engine.mapView.scrollBy(x, y);
        mapView.postInvalidate();
    }

    /** Centres the map on a point given in micro-degrees (latitudeE6, longitudeE6). */
    final void animateTo(GeoPoint geoPoint, int duration) {
        engine.mapView.setCenter(geoPoint);
        mapView.postInvalidate();
    }

    final void zoomIn() {
        zoomInAt(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    final void zoomOut() {
        zoomOutAt(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    final void setZoom(int level) {
        engine.mapView.setLevel(mapView.clampZoom(level));
        mapView.postInvalidate();
    }

    final void zoomInAt(int x, int y) {
        zoomAt(x, y, engine.mapView.getAngle() + 1);
    }

    final void zoomOutAt(int x, int y) {
        zoomAt(x, y, engine.mapView.getAngle() - 1);
    }

    private void zoomAt(int x, int y, int level) {
        int clamped = mapView.clampZoom(level);
        int current = engine.mapView.getAngle();
        if (clamped != current) {
            engine.mapView.zoomAround(x, y, clamped, clamped > current);
            mapView.postInvalidate();
        }
    }

    final void moveCamera(CameraUpdate cameraUpdate) {
        mapView.addListener(cameraUpdate);
    }

    /**
     * Arrow keys pan the map on key down. Returns whether the key was one of them.
     */
    final boolean onKey(MapSurfaceView view, int keyCode, KeyEvent keyEvent) {
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dx = -KEY_SCROLL;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dx = KEY_SCROLL;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dy = -KEY_SCROLL;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dy = KEY_SCROLL;
                break;
            default:
                return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            scrollBy(dx, dy);
        }
        return true;
    }
}
