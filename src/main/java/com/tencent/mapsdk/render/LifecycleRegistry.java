/*
 * Tracks live map views in one process-wide list, and both methods lock the instance. Registering
 * a view twice adds two entries, and each unregister removes only one.
 */
package com.tencent.mapsdk.render;

import java.util.ArrayList;

/**
 * The map views between construction and recycle().
 */
final class LifecycleRegistry {

    private static final LifecycleRegistry instance = new LifecycleRegistry();

    private final ArrayList<MapSurfaceView> views = new ArrayList<>();

    static LifecycleRegistry getInstance() {
        return instance;
    }

    final synchronized void register(MapSurfaceView view) {
        views.add(view);
    }

    final synchronized void unregister(MapSurfaceView view) {
        views.remove(view);
    }
}
