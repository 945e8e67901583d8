/*
 * Holds the overlay that draws a circle but offers no operations on it.
 */
package com.tencent.mapsdk.raster.model;

import com.tencent.mapsdk.render.MapOverlay;

/**
 * 圆形覆盖物，包装它的绘制代理
 */
public final class Circle {

    private final MapOverlay delegate;

    public Circle(MapOverlay delegate) {
        this.delegate = delegate;
    }
}
