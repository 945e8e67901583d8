package com.tencent.mapsdk.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Tile layers of one map. Each view change lists the tiles in view, takes the cached ones at once
 * and hands the list to the cache pool, which queues downloads for the rest. drawLayer draws a
 * layer's tiles at their screen offsets, scaled about the centre pixel like geoToScreen.
 */
final class OverlayManager {

    ArrayList<Tile> backgroundLayer = new ArrayList<>();
    ArrayList<Tile> currentLayer = new ArrayList<>();
    ArrayList<Tile> previousLayer = new ArrayList<>();
    TileDownloader tileDownloader;
    /** 1 = satellite */
    int layerMode = 0;

    private final MapEngine engine;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    OverlayManager(MapEngine mapEngine) {
        this.engine = mapEngine;
        this.tileDownloader = new TileDownloader();
    }

    static void clearLayer(ArrayList layer) {
        if (layer != null) {
            layer.clear();
        }
    }

    /**
     * Called on the UI thread whenever centre, zoom or screen size changed.
     */
    final void onViewChanged(boolean moving) {
        MapProjection projection = engine.projection;
        if (projection == null || projection.resolutions == null) {
            return;
        }
        ArrayList<Tile> tiles = projection.getTilesInView(projection.center, projection.zoomLevel,
                MapViewState.getScreenWidth(), MapViewState.getScreenHeight(), 1, engine.tileSize);
        for (Tile tile : tiles) {
            TileCache.get(tile);
        }
        currentLayer = tiles;
        tileDownloader.currentBatch++;
        tileDownloader.cachePool.execute(new CacheLoadTask(tileDownloader, tiles, tileDownloader.currentBatch, engine));
    }

    /**
     * Returns true when at least one tile of the layer was drawn.
     */
    final boolean drawLayer(Canvas canvas, ArrayList<Tile> layer) {
        if (layer == null || layer.isEmpty()) {
            return false;
        }
        MapProjection projection = engine.projection;
        Point centerPixel = projection.centerPixel;
        float scale = (float) projection.scale;
        boolean drawn = false;
        canvas.save();
        canvas.scale(scale, scale, centerPixel.x, centerPixel.y);
        for (Tile tile : layer) {
            Bitmap bitmap = tile.bitmap;
            if (bitmap == null || bitmap.isRecycled() || tile.screenOffset == null) {
                continue;
            }
            float left = tile.screenOffset.x;
            float top = tile.screenOffset.y;
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + engine.tileSize, top + engine.tileSize), paint);
            drawn = true;
        }
        canvas.restore();
        return drawn;
    }
}
