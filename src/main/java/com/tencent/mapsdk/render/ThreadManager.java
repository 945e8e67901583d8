package com.tencent.mapsdk.render;

import java.util.ArrayList;

/**
 * Keeps the live map views so a repeating task can stop their camera animations first.
 */
final class ThreadManager {

    private static final ThreadManager instance = new ThreadManager();

    private final ArrayList<MapSurfaceView> views = new ArrayList<>();

    static ThreadManager getInstance() {
        return instance;
    }

    final synchronized void register(MapSurfaceView view) {
        views.add(view);
    }

    final synchronized void unregister(MapSurfaceView view) {
        views.remove(view);
    }

    /** Marks every running camera animation finished. */
    final synchronized void cancelAll() {
        for (MapSurfaceView view : views) {
            if (view.animator != null) {
                view.animator.finished = true;
            }
        }
    }
}
