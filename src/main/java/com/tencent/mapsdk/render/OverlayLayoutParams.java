package com.tencent.mapsdk.render;

import android.view.ViewGroup;

import com.tencent.mapsdk.raster.model.LatLng;

/**
 * Layout parameters of an OverlayLayout child. A child with a geoPosition (an info window) is
 * placed with its bottom centre on that point; the others fill the layout.
 */
final class OverlayLayoutParams extends ViewGroup.LayoutParams {
    LatLng geoPosition;

    OverlayLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
