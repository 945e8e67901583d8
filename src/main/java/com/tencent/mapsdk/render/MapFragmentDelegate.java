/*
 * Stores the context from onAttach, builds one MapSurfaceView with it on the first onCreateView,
 * and forwards resume, pause and destroy to it. onAttach must run before onCreateView, or the view
 * is built with a null context.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds and owns the map view of one MapView2 and passes its lifecycle on.
 */
final class MapFragmentDelegate implements MapOverlay {

    private Context context;
    private MapSurfaceView mapSurfaceView;

    MapFragmentDelegate() {
    }

    @Override
    public final void onAttach(Context context) {
        this.context = context;
        // Keeps the application context, not the activity, in the shared holder so it can outlive
        // this fragment.
        ContextHolder.appContext = context.getApplicationContext();
        DensityHolder.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the map's root layout, which already holds the map view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Repeated calls return the same layout; only onDestroy clears the view, so a later call
        // builds a new one.
        if (mapSurfaceView == null) {
            mapSurfaceView = new MapSurfaceView(context);
        }
        return mapSurfaceView.getView();
    }

    @Override
    public final MapOverlay getMapOverlay() {
        return mapSurfaceView;
    }

    @Override
    public final void onResume() {
        if (mapSurfaceView != null) {
            mapSurfaceView.onResume();
        }
    }

    @Override
    public final void onPause() {
        if (mapSurfaceView != null) {
            mapSurfaceView.onPause();
        }
    }

    @Override
    public final void onDestroy() {
        if (mapSurfaceView != null) {
            mapSurfaceView.recycle();
            mapSurfaceView = null;
        }
    }
}
