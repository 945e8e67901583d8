package com.tencent.mapsdk.render;

/**
 * Stores the boundaries of the map in Mercator coordinates.
 *
 */

final class Bounds {
    /**
     * The minimum x, maximum x, maximum y, and minimum y.
     */
    float minX, maxX;
    /**
     * Set in MapProjection.init; the wrap loops need each max to be greater than its min.
     */
    float maxY, minY;
}
