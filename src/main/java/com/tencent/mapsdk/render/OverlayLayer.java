package com.tencent.mapsdk.render;

import android.graphics.Canvas;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Overlays drawn into the map frame after the polylines (MapSurfaceView.itemLayer, and the
 * foregroundLayer drawn last of all).
 */
final class OverlayLayer {

    final CopyOnWriteArrayList<MapOverlay> items = new CopyOnWriteArrayList<>();

    final void draw(Canvas canvas) {
        for (MapOverlay item : items) {
            item.draw(canvas);
        }
    }
}
