package com.tencent.mapsdk.render;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * One 256 px map tile in Web-Mercator XYZ addressing: x counted east from 180°W, y counted south
 * from the north edge, zoom = the projection's zoomLevel.
 */
final class Tile {

    /** 瓦片服务地址，后接 zoom/x/y.png */
    static final String TILE_URL = "https://server.example/tile/";

    /** Read and decode failures of all downloads. */
    static int failureCount = 0;

    final int x;
    final int y;
    final int zoom;
    /** Screen top-left before the projection's scale is applied. */
    PointF screenOffset;
    volatile boolean loading;
    volatile Bitmap bitmap;

    Tile(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    String getUrl() {
        return TILE_URL + zoom + "/" + x + "/" + y + ".png";
    }

    /** Cache key, e.g. "15/26978/12417". */
    String getKey() {
        return zoom + "/" + x + "/" + y;
    }
}
