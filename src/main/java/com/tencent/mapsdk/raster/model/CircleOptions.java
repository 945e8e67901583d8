/*
 * Has no fields, so every instance is the same request.
 */
package com.tencent.mapsdk.raster.model;

/**
 * 圆形覆盖物的创建参数
 */
public final class CircleOptions {

    public CircleOptions() {
    }
}
