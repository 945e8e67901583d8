/*
 * Single, eagerly created registry of MapOverlay instances. Every method is synchronized on it, so
 * registering, unregistering and notifying can happen from different threads.
 */
package com.tencent.mapsdk.render;

import java.util.ArrayList;

/**
 * MapOverlay实例注册器
 * 
 */
final class MapViewRegistry {

    private static MapViewRegistry instance = new MapViewRegistry(); // 单例模式

    private ArrayList listeners = new ArrayList<>();

    // 获取唯一实例
    protected static MapViewRegistry getInstance() {
        return instance;
    }

    // 注册一个Delegate
    protected final synchronized void register(MapOverlay overlay) {
        // Null is ignored, and an overlay registered twice is kept twice; unregister removes one
        // occurrence.
        if (overlay != null) {
            this.listeners.add(overlay);
        }

    }

    protected final synchronized void notifyDestroy() {
        // Calls onStop on each registered overlay but leaves the list unchanged.
        for (MapOverlay overlay : (ArrayList<MapOverlay>) listeners) {
            if (overlay != null)
                overlay.onStop();
        }
    }

    // 反注册
    protected final synchronized void unregister(MapOverlay overlay) {
        if (overlay != null) {
            listeners.remove(overlay);
        }
    }
}
