package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.render.MapOverlay;

class MapLoadedListenerAdapter implements MapOverlay {
    final h listener;

    MapLoadedListenerAdapter(h listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        listener.a();
    }
}
