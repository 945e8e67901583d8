/*
 * Caller callback wrapped by MapLoadedListenerAdapter, whose onRefresh triggers it.
 */
package com.tencent.tencentmap.mapsdk.map;

/**
 * 地图加载完成监听
 */
public interface OnMapLoadedListener {

    void onMapLoaded();
}
