/*
 * Lays the map, marker view, controls and info windows over each other in one frame. Children
 * whose params carry a geoPosition are measured to their own size and pinned by their bottom
 * centre to that point's screen position. Every other child is sized and laid out to the whole
 * layout. onLayout places the plain children and then calls layoutChildren, which only reads the
 * measured sizes that onMeasure already set.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mapsdk.raster.model.LatLng;

/**
 * The map's root view: the map itself, the marker view, compass, scale bar and info windows, all
 * laid over each other.
 */
final class OverlayLayout extends ViewGroup {

    private final MapSurfaceView mapView;

    OverlayLayout(Context context, MapSurfaceView mapSurfaceView) {
        super(context);
        this.mapView = mapSurfaceView;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST lets an anchored child such as an info window take its own size, up to the
            // layout's size; the rest get EXACTLY the layout size.
            if (isGeoAnchored(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isGeoAnchored(child)) {
                child.layout(0, 0, r - l, b - t);
            }
        }
        // Anchored children are skipped by the loop above and placed here from their geoPosition.
        layoutChildren();
    }

    /**
     * Moves the geo-anchored children to their points. Runs on every map frame, so it places them
     * directly and never requests a layout.
     */
    final void layoutChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isGeoAnchored(child)) {
                continue;
            }
            LatLng position = ((OverlayLayoutParams) child.getLayoutParams()).geoPosition;
            // Degrees become integer microdegrees, and the cast truncates toward zero: 39.9150003
            // becomes 39915000.3, which is stored as 39915000.
            GeoPoint geoPoint = new GeoPoint((int) (position.getLatitude() * 1e6), (int) (position.getLongitude() * 1e6));
            Point point = mapView.getMapView().toScreenPoint(geoPoint, null);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Bottom centre on the point: for point (300, 500) and a 101 × 40 child, left = 300 −
            // 50 = 250, right = 250 + 101 = 351, top = 460, bottom = 500; adding w to left keeps
            // an odd width exact.
            child.layout(point.x - w / 2, point.y - h, point.x - w / 2 + w, point.y);
        }
    }

    /**
     * True only for children given OverlayLayoutParams with a non-null geoPosition; any other
     * params mean the child fills the layout.
     */
    private static boolean isGeoAnchored(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof OverlayLayoutParams && ((OverlayLayoutParams) params).geoPosition != null;
    }
}
