/*
 * Collects polyline points in insertion order together with drawing settings. Only add changes
 * anything, so colour, width, smoothing, visibility, dashing and zIndex always keep the defaults
 * set here; 0xff000000 is opaque black.
 */
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线的创建参数。默认黑色、宽10像素、实线、可见。
 */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;
    private boolean smooth = false;
    private boolean visible = true;
    private boolean dashed = false;
    private float zIndex = 0f;

    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isSmooth() {
        return smooth;
    }

    /**
     * Hands out the live list as a raw List, so callers' edits change these options.
     */
    public List getPoints() {
        return points;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDashed() {
        return dashed;
    }

    public float getZIndex() {
        return zIndex;
    }
}
