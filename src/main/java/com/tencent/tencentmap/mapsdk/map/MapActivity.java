/*
 * Activity base class that holds the MapViews built with it as their context and passes its own
 * lifecycle on to each of them.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 含地图控件的Activity：把恢复、暂停和销毁传给它的每个MapView
 */
public class MapActivity extends Activity {

    private final ArrayList<MapView> mapViews = new ArrayList<>();

    final void addMapView(MapView mapView) {
        mapViews.add(mapView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (MapView mapView : mapViews) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The maps pause before the activity does, which reverses the order used in onResume.
        for (MapView mapView : mapViews) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (MapView mapView : mapViews) {
            mapView.onDestroy();
        }
        // Clearing drops the references to the destroyed views, so none of them is resumed or
        // destroyed again.
        mapViews.clear();
        super.onDestroy();
    }
}
