package com.tencent.mapsdk.render;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 瓦片内存缓存，按 zoom/x/y 保存解码后的图片
 */
final class TileCache {

    private static final TileCache instance = new TileCache();

    private final LruCache<String, Bitmap> bitmaps = new LruCache<>(128);

    static TileCache getInstance() {
        return instance;
    }

    /**
     * On a hit the cached bitmap is also set on the tile, so the tile can be drawn at once.
     */
    static Bitmap get(Tile tile) {
        Bitmap bitmap = instance.bitmaps.get(tile.getKey());
        if (bitmap != null) {
            tile.bitmap = bitmap;
        }
        return bitmap;
    }

    final void put(byte[] data, Tile tile) {
        // The downloader has already decoded data into tile.bitmap; a failed decode stores nothing.
        Bitmap bitmap = tile.bitmap;
        if (bitmap != null) {
            bitmaps.put(tile.getKey(), bitmap);
        }
    }
}
