/*
 * Tears down an engine's tile pipeline. It clears the overlay manager's three layers, empties the
 * download and cache request queues, stops both thread pools, and then drops the overlay manager
 * reference. A second call does nothing, because the null check then skips all of the work.
 */
package com.tencent.mapsdk.render;

import java.util.concurrent.BlockingQueue;

public final class MapReleaser {

    protected boolean released;

    /** While true, MapViewState.getCenter returns the projection's targetCenter. */
    boolean active;

    private MapEngine mapContext;

    protected MapReleaser(MapEngine mapEngine) {
        this.mapContext = mapEngine;
        this.released = false;
    }

    protected final void release() {
        MapViewState mapViewState = mapContext.mapView;
        // After the first release the manager is null, so repeated calls are harmless.
        if (mapContext.overlayManager != null) {
            OverlayManager overlayManager = this.mapContext.overlayManager;
            OverlayManager.clearLayer(overlayManager.backgroundLayer);
            OverlayManager.clearLayer(overlayManager.currentLayer);
            OverlayManager.clearLayer(overlayManager.previousLayer);
            TileDownloader tileDownloader = overlayManager.tileDownloader;
            BlockingQueue requestQueue = tileDownloader.requestQueue;
            // Both queues are emptied before the pools stop, so requests still waiting are
            // discarded rather than run.
            tileDownloader.requestQueue.clear();
            BlockingQueue cacheQueue = tileDownloader.cacheQueue;
            tileDownloader.cacheQueue.clear();
            // shutdownNow interrupts running tasks; a pool that was never created is null and is
            // skipped.
            if (tileDownloader.downloadPool != null) {
                tileDownloader.downloadPool.shutdownNow();
            }
            if (tileDownloader.cachePool != null) {
                tileDownloader.cachePool.shutdownNow();
            }
            // Clearing the reference lets null checks elsewhere, such as in notifyViewChanged,
            // skip the manager.
            this.mapContext.overlayManager = null;
        }
    }

}
