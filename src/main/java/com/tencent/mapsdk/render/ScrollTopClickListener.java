package com.tencent.mapsdk.render;

/**
 * UI settings of one map: which gestures work, and the scale bar and compass settings passed on to
 * the map view.
 */
final class ScrollTopClickListener implements MapOverlay {

    private final MapSurfaceView mapView;
    boolean zoomGesturesEnabled = true;
    boolean scrollGesturesEnabled = true;

    ScrollTopClickListener(MapSurfaceView mapSurfaceView) {
        this.mapView = mapSurfaceView;
    }

    /** Zoom gestures (pinch, double tap, two-finger tap). */
    @Override
    public final boolean isTouchable() {
        return zoomGesturesEnabled;
    }

    /** Scroll and fling gestures. */
    @Override
    public final boolean isVisible() {
        return scrollGesturesEnabled;
    }

    /** Whether a camera change needs a redraw now. */
    @Override
    public final boolean isVisibleOnScreen() {
        return mapView.isShown();
    }

    @Override
    public final void setVisible(boolean visible) {
        mapView.setVisible(visible);
    }

    @Override
    public final void setOpacity(int alignment) {
        mapView.setOpacity(alignment);
    }

    @Override
    public final void setOverlayIndex(int index) {
        mapView.setOverlayIndex(index);
    }
}
