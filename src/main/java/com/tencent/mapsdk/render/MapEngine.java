/*
 * Sets up the map renderer for one surface view. The constructor first sorts the screen into a
 * density level stored in DensityHolder. It then builds the overlay manager, view state,
 * projection, tile renderer, projection overlay, releaser and icon cache, handing each one this
 * engine so they can reach one another through its fields. The projection is created after the
 * view state it wraps and is initialised before the tile renderer is made, and the view is
 * notified only once every collaborator exists. The two remaining methods pass redraw and enable
 * requests on to the tile renderer.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

final class MapEngine {

    protected WatermarkRenderer tileCanvas;
    OverlayManager       overlayManager;
    protected ProjectionOverlay   layerManager;
    protected MapViewState               mapView;
    protected MapReleaser         eventHandler;
    protected IconCache iconCache;
    protected int                 minLevel  = 1;
    protected int                 maxLevel  = 1;

    /**
     * Provides methods to convert between screen coordinates and geographic
     * coordinates, and vice versa.
     *
     */
    protected MapProjection projection = null;
    /**
     * The size of the map tile.
     */
    protected int           tileSize   = 256;
    /**
     * The view to display the map.
     */
    protected MapSurfaceView          parent;

    /**
     * A constructor.
     *
     */
    protected MapEngine(Context context, MapSurfaceView view) {
        this.parent = view;
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        Field field = null;
        try {
            // densityDpi is looked up by reflection; when the field cannot be found, the
            // screen-area test in the else branch decides the level instead.
            field = metrics.getClass().getField("densityDpi");
        } catch (SecurityException e) {
            field = null;
        } catch (NoSuchFieldException e) {
            field = null;
        }
        if (field != null) {
            long pixels = metrics.widthPixels * metrics.heightPixels;
            // Stays 160 (medium density) if reading the field throws, which then yields level 3.
            int currentdpi = 160;
            try {
                // The dpi read here maps to levels as follows: at most low gives 1, at most medium
                // gives 3, at most high gives 2, and denser screens fall through to the
                // pixel-count test.
                currentdpi = field.getInt(metrics);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
            // ldpi
            if(currentdpi <= DisplayMetrics.DENSITY_LOW){
                DensityHolder.densityLevel = 1;
            }else{
                // mdpi
                if(currentdpi <= DisplayMetrics.DENSITY_MEDIUM){
                    DensityHolder.densityLevel = 3;
                }else{
                    // hdpi && xhdpi
                    if (currentdpi <= DisplayMetrics.DENSITY_HIGH) {
                        DensityHolder.densityLevel = 2;
                    } else {
                        // 153600 is 320 by 480 pixels: larger screens get level 2, smaller get 1,
                        // and exactly that area gets 3; for example 480x800 = 384000 gives 2.
                        if (pixels > 153600) {
                            DensityHolder.densityLevel = 2;
                        } else {
                            // 320*480
                            if (pixels < 153600) {
                                DensityHolder.densityLevel = 1;
                            } else {
                                DensityHolder.densityLevel = 3;
                            }
                        }
                    }
                }
            }
        } else {
            // Same area rule as above, used for every screen when densityDpi is unavailable.
            long pixels = metrics.widthPixels * metrics.heightPixels;
            if (pixels > 153600) {
                DensityHolder.densityLevel = 2;
            } else {
                // 320*480
                if (pixels < 153600) {
                    DensityHolder.densityLevel = 1;
                } else {
                    DensityHolder.densityLevel = 3;
                }
            }
        }

        // Order matters: MapProjection takes the MapViewState built just before it, and init must
        // run before anything asks it for resolutions or the centre.
        this.overlayManager = new OverlayManager(this);
        this.mapView = new MapViewState(this, view);
        this.projection = new MapProjection(this.mapView, this);
        this.projection.init();
        this.tileCanvas = new WatermarkRenderer(this, context);
        this.layerManager = new ProjectionOverlay(this);
        this.eventHandler = new MapReleaser(this);
        this.iconCache = new IconCache();
        // Runs only after every field of the engine has been assigned.
        this.mapView.notifyViewChanged(false);
        ConfigInitializer.init();
    }



    /**
     * Redraws the tiles in view, e.g. before a double-tap zoom.
     */
    protected final void invalidateTiles() {
        tileCanvas.refresh();
    }

    /**
     * Enables tile drawing.
     */
    protected final void enableDrawing() {
        tileCanvas.drawEnabled = true;
    }

}
