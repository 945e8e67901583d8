/*
 * Holds the OverlayBounds, and through it the map view, of one map; it has no behaviour of its
 * own.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.render.OverlayBounds;

/**
 * 地图UI控制器，对应一个地图视图
 */
public final class MapUiController {

    private final OverlayBounds bounds;

    public MapUiController(OverlayBounds bounds) {
        this.bounds = bounds;
    }
}
