package com.tencent.mapsdk.render;

/**
 * Screen and zoom settings shared by every map. minZoomLevel and maxZoomLevel are read when a
 * MapProjection is built; maxZoomLevel must stay at most 22 (the scale tables have 23 entries).
 */
final class DensityHolder {
    /** Set by MapEngine from the screen's dpi and size. */
    static int densityLevel = 3;
    static int densityType = 0;
    /** Set by MapFragmentDelegate.onAttach from the display metrics. */
    static float density = 1f;
    static int minZoomLevel = 3;
    static int maxZoomLevel = 18;
    static int screenWidth = 0;
    static int screenHeight = 0;
    /** setCenter moves the map only while this is true. */
    static boolean useCoordConversion = true;
    static boolean touchEnabled = true;

    private DensityHolder() {
    }
}
