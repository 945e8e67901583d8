/*
 * Downloads one tile on the download pool for the generation it was created under. It skips a tile
 * that is already loading or has a bitmap, and a task whose generation is stale. The tile is
 * marked loading during the download, and the tile canvas is refreshed once the download call
 * returns without throwing.
 */
package com.tencent.mapsdk.render;

/**
 * tile下载任务
 */
final class TileFetchTask implements Runnable {

    private final Tile tile;
    private final int tag;
    private final MapEngine callback;
    private CacheLoadTask loader;

    /**
     * 初始化
     * @param cacheLoadTask
     * @param tile
     * @param tag
     * @param callback
     */
    TileFetchTask(CacheLoadTask cacheLoadTask, Tile tile, int tag,
            MapEngine callback) {
        this.loader = cacheLoadTask;
        this.tile = tile;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void run() {

        // The generation check drops tasks that were queued before a newer CacheLoadTask ran.
        if (tile.loading || tile.bitmap != null || tag != TileDownloader.generation) {
            return;
        }

        try {
            tile.loading = true;
            TileDownloader tileDownloader = loader.owner;
            TileDownloader.downloadTile(tile, tag);
            tile.loading = false;
            callback.tileCanvas.refresh();
            return;
        } catch (Exception e) {
        }
        // An exception from the download or the refresh still clears loading, so the tile can be
        // fetched again later.
        tile.loading = false;
        return;
    }
}
