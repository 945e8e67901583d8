package com.tencent.mapsdk.render;

/**
 * An integer pair: a screen point, or the zoom-20 pixel position of a polyline vertex.
 */
final class OverlayOffset {
    int offsetX;
    int offsetY;
}
