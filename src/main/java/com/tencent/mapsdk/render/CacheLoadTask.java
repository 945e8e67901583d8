/*
 * Checks a batch of tiles against the tile cache and hands each miss to the downloader's download
 * pool as a TileFetchTask. run() first clears requestQueue, which is also the download pool's work
 * queue, and then bumps the shared static generation. Fetches tagged with an older generation
 * therefore stop before starting or between attempts. The loop returns early once the owner's
 * currentBatch no longer matches batchId.
 */
package com.tencent.mapsdk.render;

import java.util.ArrayList;

/**
 * 根据Tile获取缓存
 */
final class CacheLoadTask implements Runnable {

    private final MapEngine callback;
    private final ArrayList tiles;
    private final int batchId;
    final TileDownloader owner;

    /**
     * 初始化
     * @param tileDownloader
     * @param tiles
     * @param batchId
     * @param callback
     */
    CacheLoadTask(TileDownloader tileDownloader, ArrayList tiles, int batchId,
            MapEngine callback) {
        this.owner = tileDownloader;
        this.tiles = tiles;
        this.batchId = batchId;
        this.callback = callback;
    }

    @Override
    public final void run() {

        long cacheStart = System.currentTimeMillis();
        // Clearing first drops fetches from an earlier batch that never started, so they are not
        // downloaded.
        owner.requestQueue.clear();

        // 开始新一代下载，旧的下载任务随之作废
        int nextBatchId = TileDownloader.generation + 1;
        TileDownloader.generation = nextBatchId;
        int downloadCounter = 0;
        int cacheHitCounter = 0;

        for (int index = 0; index < tiles.size(); index++) {
            // A newer batch has replaced this one, so return without queuing more fetches or
            // refreshing the canvas.
            if (batchId != owner.currentBatch) {
                return;
            }

            Tile tile = (Tile) tiles.get(index);
            TileCache.getInstance();
            if (TileCache.get(tile) != null) {
                cacheHitCounter++;
            } else {
                // Misses are fetched under nextBatchId, the generation just set, so a later
                // CacheLoadTask bumping it makes these fetches give up.
                downloadCounter++;
                // 缓存没有则交给远程下载
                owner.downloadPool.execute(new TileFetchTask(this, tile,
                        nextBatchId, callback));

                SdkLog.logVerbose("num...." + owner.requestQueue.size());
            }
        }

        // Refreshed once after every tile is checked so cache hits are drawn; each finished
        // download refreshes again on its own.
        callback.tileCanvas.refresh();

        SdkLog.logVerbose("num...." + owner.requestQueue.size());
        SdkLog.logVerbose("read SD cahe time:...."
                + (System.currentTimeMillis() - cacheStart) + "...HitCount:"
                + cacheHitCounter + "miss:" + downloadCounter);
    }

}
