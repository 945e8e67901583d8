/*
 * Chained setters record a marker's settings and getters hand them to whoever builds the marker.
 * Only position, title, anchor, icon and draggable can be set; snippet stays null, icons stays
 * empty unless a caller adds through getIcons, and visible, needsConvert and priority keep their
 * initial values.
 */
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;

/**
 * Marker的创建参数。默认锚点为图标底边中点，可见，不可拖动，坐标不转换。
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    /**
     * For a 40x40 icon the default anchor lies 20 pixels from the left edge and 40 from the top,
     * on the bottom edge.
     */
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private BitmapDescriptor icon;
    /**
     * Final and handed out live by getIcons, so anything added through it changes this options
     * object.
     */
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private boolean draggable = false;
    private boolean visible = true;
    private boolean needsConvert = false;
    private int priority = 20;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Fractions of the icon's width and height, e.g. (0.5, 0.5) centres the icon on the point. */
    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean needsConvert() {
        return needsConvert;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Raw type: the elements are BitmapDescriptor, but callers get Object and must cast.
     */
    public ArrayList getIcons() {
        return icons;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
