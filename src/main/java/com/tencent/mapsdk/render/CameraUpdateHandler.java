/*
 * Applies a CameraUpdate to the map view's state, choosing the action by the update's numeric
 * type: pan by pixels, set or step the zoom level, centre on a target, or fit to lat/lng bounds.
 * Before they become GeoPoints, latitudes and longitudes are turned into integer millionths of a
 * degree by multiplying by 1e6 and truncating. After the branch runs, a redraw message is sent
 * only when the scale read at entry was non-zero and the touch overlay reports itself visible on
 * screen.
 */
package com.tencent.mapsdk.render;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLngBounds;

final class CameraUpdateHandler {


    private MapSurfaceView mapView;


    protected CameraUpdateHandler(MapSurfaceView mapSurfaceView) {
        this.mapView = mapSurfaceView;
    }


    protected final void handleCameraUpdate(CameraUpdate cameraupdate) {
        // The scale is read once, before any change, so the zoom-delta branch measures its step
        // against the level in force before this update. For example, a scale of 12.7 truncates to
        // 12.
        int i = (int) mapView.getScale();
        if (cameraupdate.type == 8) {
            int x = (int) cameraupdate.scrollX;
            int y = (int) cameraupdate.scrollY;
            mapView.viewState.scrollBy(x, y);
            mapView.postInvalidate();
        } else if (cameraupdate.type == 2) {
            mapView.viewState.getLevel();
        } else if (cameraupdate.type == 5) {
            mapView.viewState.getRotation();
        } else if (cameraupdate.type == 6) {
            int k = (int) cameraupdate.zoom;
            mapView.viewState.setLevel(k);
        } else if (cameraupdate.type == 7) {
            float f = cameraupdate.zoomDelta;
            int i1 = i;
            // The target level is the current level plus the delta, truncated and then clamped by
            // clampZoom. For example, level 12 with a delta of 1.5 gives 13 before clamping.
            int j1 = mapView.clampZoom((int) ((float) i1 + f));
            Point point = cameraupdate.focus;
            // f is reused to hold the step actually taken after clamping. A delta that the clamp
            // cancels gives 0, which counts as not zooming in.
            f = (float) j1 - (float) i;
            // With a focus point, the zoom keeps that screen point fixed; without one, only the
            // level is set.
            if (point != null) {
                int k1 = point.x;
                int i2 = point.y;
                boolean flag;
                if (f > 0.0F)
                    flag = true;
                else
                    flag = false;
                mapView.viewState.zoomAround(k1, i2, j1, flag);
            } else {
                mapView.viewState.setLevel(j1);
            }
        } else if (cameraupdate.type == 9) {
            CameraPosition cameraposition = cameraupdate.cameraPosition;
            // A zoom that truncates to 0 or below leaves the level alone, so only the centre
            // moves.
            if ((int) cameraposition.getZoom() > 0) {
                int j2 = (int) cameraposition.getZoom();
                mapView.viewState.setLevel(j2);
            }
            // For example, latitude 39.9 becomes 39900000; the cast truncates toward zero.
            int k2 = (int) (1E+06D * cameraposition.getTarget().getLatitude());
            int l2 = (int) (1E+06D * cameraposition.getTarget().getLongitude());
            GeoPoint geopoint1 = new GeoPoint(k2, l2);
            mapView.viewState.setCenter(geopoint1);
        } else if (cameraupdate.type == 3) {
            CameraPosition cameraposition1 = cameraupdate.cameraPosition;
            int i3 = (int) (1E+06D * cameraposition1.getTarget().getLatitude());
            int j3 = (int) (1E+06D * cameraposition1.getTarget().getLongitude());
            GeoPoint geopoint2 = new GeoPoint(i3, j3);
            mapView.viewState.setCenter(geopoint2);
        } else if (cameraupdate.type == 10 || cameraupdate.type == 11) {
            LatLngBounds bounds = cameraupdate.bounds;
            // Spans between the two corners are in millionths of a degree; northeast 40.0 and
            // southwest 39.0 give a latitude span of 1000000. These spans are then passed to
            // setScreenSize as width and height.
            int latSpan = (int) ((1E+06D * bounds.getNortheast().getLatitude()) - (1E+06D * bounds.getSouthwest().getLatitude()));
            int lngSpan = (int) ((1E+06D * bounds.getNortheast().getLongitude()) - (1E+06D * bounds.getSouthwest().getLongitude()));
            // The centre is the midpoint of the corners; latitudes 40.0 and 39.0 give 39500000.
            int centerLat = (int) (((1E+06D * bounds.getNortheast().getLatitude()) + (1E+06D * bounds.getSouthwest().getLatitude())) / 2D);
            int centerLng = (int) (((1E+06D * bounds.getNortheast().getLongitude()) + (1E+06D * bounds.getSouthwest().getLongitude())) / 2D);
            GeoPoint geopoint3 = new GeoPoint(centerLat, centerLng);
            mapView.viewState.setCenter(geopoint3);
            mapView.viewState.setScreenSize(latSpan, lngSpan);
        }
        // i is the pre-update scale, so an update made while the scale was 0 never sends this
        // redraw.
        if (i != 0 && mapView.touchOverlay.isVisibleOnScreen()) {
            MapSurfaceView mapsurfaceview = mapView;
            mapsurfaceview.sendRedrawMessage();
        }

    }

}
