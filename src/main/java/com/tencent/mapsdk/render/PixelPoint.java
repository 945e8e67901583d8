package com.tencent.mapsdk.render;

/**
 * A screen position of an animation step.
 */
final class PixelPoint {
    final int x;
    final int y;

    PixelPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
