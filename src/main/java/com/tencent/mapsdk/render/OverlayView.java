/*
 * Keeps the map's overlays in one list whose order is both the draw order and the reverse hit-test
 * order, and tracks the overlay last hit by a touch as selectedOverlay. Reordering and removal
 * repaint through postInvalidate, which may be called from any thread. Removing or clearing drops
 * the selection when it points at an overlay that is leaving the list.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 绘制Marker的视图，位于地图之上。列表末尾的Marker画在最上面，也最先被点中。
 */
final class OverlayView extends View {

    final MapSurfaceView mapView;
    final List overlays = new CopyOnWriteArrayList<MapOverlay>();
    MapOverlay selectedOverlay;

    OverlayView(Context context, MapSurfaceView mapSurfaceView) {
        super(context);
        this.mapView = mapSurfaceView;
    }

    /** Adds a marker on top of the others. */
    final void moveToTop(MarkerDelegate marker) {
        // Removing first keeps the marker from appearing twice; a marker not yet in the list is
        // simply appended.
        overlays.remove(marker);
        overlays.add(marker);
        postInvalidate();
    }

    /** Brings an overlay to the top. */
    final void swapWithLast(MapOverlay overlay) {
        // Unlike moveToTop, an overlay that is not in the list is not added, and no repaint is
        // posted.
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
            postInvalidate();
        }
    }

    /**
     * Finds the topmost marker under the touch point and selects it. Returns whether one was hit.
     */
    final boolean onTouchOverlay(MotionEvent event) {
        // The array is a fixed copy, so overlays added or removed during the scan don't shift the
        // indexes.
        Object[] snapshot = overlays.toArray();
        for (int i = snapshot.length - 1; i >= 0; i--) {
            MapOverlay overlay = (MapOverlay) snapshot[i];
            if (overlay.getBounds().contains((int) event.getX(), (int) event.getY())) {
                selectedOverlay = overlay;
                return true;
            }
        }
        // A miss clears the previous selection.
        selectedOverlay = null;
        return false;
    }

    final boolean removeOverlay(MapOverlay overlay) {
        if (overlay == selectedOverlay) {
            selectedOverlay = null;
        }
        boolean removed = overlays.remove(overlay);
        postInvalidate();
        return removed;
    }

    final void recycleOverlays() {
        for (Object overlay : overlays) {
            ((MapOverlay) overlay).recycle();
        }
        clearOverlays();
    }

    final void clearOverlays() {
        overlays.clear();
        selectedOverlay = null;
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The loop walks the list as it stood when drawing began, so changes made meanwhile show
        // on the next draw.
        for (Object overlay : overlays) {
            ((MapOverlay) overlay).drawOn(canvas);
        }
    }
}
