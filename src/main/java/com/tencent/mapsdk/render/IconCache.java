package com.tencent.mapsdk.render;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map's polylines, kept in drawing order (ascending zIndex, see MapOverlay.getRotation).
 */
final class IconCache {

    private static int keyCount = 0;

    CopyOnWriteArrayList<MapOverlay> overlays = new CopyOnWriteArrayList<>();

    private static final Comparator<MapOverlay> BY_Z_INDEX = new Comparator<MapOverlay>() {
        @Override
        public int compare(MapOverlay a, MapOverlay b) {
            return Float.compare(a.getRotation(), b.getRotation());
        }
    };

    /** For example "Polyline1" for the first key made. */
    static synchronized String createKey(String prefix) {
        return prefix + (++keyCount);
    }

    final void add(MapOverlay overlay) {
        overlays.add(overlay);
        reload();
    }

    /** Restores the drawing order after a zIndex or visibility change. */
    final void reload() {
        overlays.sort(BY_Z_INDEX);
    }

    final void clear() {
        overlays.clear();
    }

    final void destroy() {
        for (MapOverlay overlay : overlays) {
            overlay.recycle();
        }
        overlays.clear();
    }
}
