/*
 * Draws a polyline on the map canvas. setPoints converts each LatLng to an OverlayOffset through
 * the view's lonLatToPoint, skipping nulls and consecutive duplicates, and builds the bounds. In
 * smooth mode, each segment whose longitude step is at least 0.01 degree is replaced by eleven
 * samples of a weighted quadratic Bezier arc, bowed to a side chosen by the sign of its midpoint
 * latitude. draw maps the stored offsets to screen points through the map view's projection on
 * every frame and strokes them with the configured colour, width and optional dash.
 */
package com.tencent.mapsdk.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.LatLngBoundsBuilder;

import java.util.ArrayList;
import java.util.List;

final class PolylineOverlay implements MapOverlay {

    private int color;
    private boolean dashed;

    private MapSurfaceView mapView;
    private List pathPoints;

    private LatLngBounds bounds;
    private boolean smooth;
    private List screenPoints;
    private boolean visible;
    private float zIndex;
    private String overlayId;
    private float width;

    // Samples a rational quadratic Bezier curve through three control points, weighted by the middle one.
    private static void addBezierPoints(List list, List list1, double d) {
        // Anything other than exactly three control points adds nothing. Each of the 11 samples at
        // t = 0, 0.1, ..., 1 is the weighted sum of start, control and end divided by (1-t)^2 +
        // 2t(1-t)d + t^2, so t=0 lands on the start and t=1 on the end. At t=0.5 with d=1, x =
        // 0.25*x0 + 0.5*x1 + 0.25*x2, the plain quadratic midpoint.
        if (list.size() == 3) {
            for (int i = 0; i <= 10; i++) {
                float t = i / 10.0F;
                OverlayOffset offset = new OverlayOffset();
                double x = (1.0 - t) * (1.0 - t) * ((OverlayOffset) list.get(0)).offsetX
                        + 2.0F * t * (1.0 - t) * ((OverlayOffset) list.get(1)).offsetX * d
                        + ((OverlayOffset) list.get(2)).offsetX * (t * t);
                double y = (1.0 - t) * (1.0 - t) * ((OverlayOffset) list.get(0)).offsetY
                        + 2.0F * t * (1.0 - t) * ((OverlayOffset) list.get(1)).offsetY * d
                        + ((OverlayOffset) list.get(2)).offsetY * (t * t);
                // Dividing by the weight sum keeps the points on the weighted curve; the casts
                // truncate to whole offsets.
                offset.offsetX = (int) (x / ((1.0 - t) * (1.0 - t) + 2.0F * t * (1.0 - t) * d + t * t));
                offset.offsetY = (int) (y / ((1.0 - t) * (1.0 - t) + 2.0F * t * (1.0 - t) * d + t * t));
                list1.add(offset);
            }
        }
    }


    protected PolylineOverlay(MapSurfaceView mapSurfaceView) {
        pathPoints = new ArrayList();
        screenPoints = new ArrayList();
        dashed = false;
        bounds = null;
        smooth = false;
        visible = true;
        color = 0xff000000;
        width = 10F;
        zIndex = 0.0F;
        mapView = mapSurfaceView;
        overlayId = getKey();
    }

    public final void setWidth(float f) {
        width = f;
        mapView.postInvalidate();
    }

    public final void setColor(int i) {
        color = i;
        mapView.postInvalidate();
    }

    /**
     * In smooth or dashed mode, the list reference itself is kept in pathPoints. A null or empty
     * list returns early and leaves the earlier screen points and bounds in place.
     */
    public final void setPoints(List list) {
        if (smooth || dashed)
            pathPoints = list;
        if (list == null || list.size() == 0)
            return;
        LatLngBoundsBuilder builder = LatLngBounds.builder();
        screenPoints.clear();
        if (list != null) {
            LatLng previous = null;
            for (LatLng current : (List<LatLng>) list) {
                // Nulls and repeats of the previous point are skipped. previous advances only on
                // accepted points, so A, A, B yields two points.
                if (current != null && !current.equals(previous)) {
                    if (!smooth) {
                        OverlayOffset offset = new OverlayOffset();
                        mapView.lonLatToPoint(current.getLatitude(), current.getLongitude(), offset);
                        screenPoints.add(offset);
                        builder.include(current);
                    } else if (previous != null) {
                        // Segments that differ by less than 0.01 degrees of longitude stay
                        // straight, as start and end offsets only.
                        if (Math.abs(current.getLongitude() - previous.getLongitude()) < 0.01D) {
                            OverlayOffset startOffset = new OverlayOffset();
                            mapView.lonLatToPoint(previous.getLatitude(), previous.getLongitude(), startOffset);
                            screenPoints.add(startOffset);
                            builder.include(previous);
                            OverlayOffset endOffset = new OverlayOffset();
                            mapView.lonLatToPoint(current.getLatitude(), current.getLongitude(), endOffset);
                            screenPoints.add(endOffset);
                            builder.include(current);
                        } else {
                            List target = screenPoints;
                            // angle is the longitude difference in radians; a 60-degree difference
                            // gives about 1.047.
                            double angle = Math.abs(previous.getLongitude() - current.getLongitude()) * 3.141592653589793 / 180.0;
                            LatLng middle = new LatLng((current.getLatitude() + previous.getLatitude()) / 2.0,
                                    (current.getLongitude() + previous.getLongitude()) / 2.0);
                            builder.include(previous).include(middle).include(current);
                            // A positive midpoint latitude puts the control point on the +offsetY
                            // side of the chord; otherwise it goes on the -offsetY side.
                            int side = middle.getLatitude() > 0.0 ? 1 : -1;
                            OverlayOffset startOffset = new OverlayOffset();
                            mapView.lonLatToPoint(previous.getLatitude(), previous.getLongitude(), startOffset);
                            OverlayOffset endOffset = new OverlayOffset();
                            mapView.lonLatToPoint(current.getLatitude(), current.getLongitude(), endOffset);
                            OverlayOffset middleOffset = new OverlayOffset();
                            mapView.lonLatToPoint(middle.getLatitude(), middle.getLongitude(), middleOffset);
                            // The weight is cos(angle/2) and the bow height is half the chord
                            // times tan(angle/2). At 60 degrees the weight is about 0.866, and a
                            // 200 px chord gives a height of 100*tan(30 degrees), about 57.7 px.
                            double weight = Math.cos(0.5 * angle);
                            double height = Math.hypot(startOffset.offsetX - endOffset.offsetX, startOffset.offsetY - endOffset.offsetY)
                                    * 0.5 * Math.tan(0.5 * angle);
                            OverlayOffset controlOffset = new OverlayOffset();
                            double dx = endOffset.offsetX - startOffset.offsetX;
                            double dy = endOffset.offsetY - startOffset.offsetY;
                            // The control point lies on the line through the middle offset
                            // perpendicular to the chord, at distance height from it. Its Y shift
                            // is height/sqrt(dy^2/dx^2+1), and its X shift is minus the Y shift
                            // times dy/dx.
                            controlOffset.offsetY = (int) (height * side / Math.sqrt(dy * dy / (dx * dx) + 1.0) + middleOffset.offsetY);
                            controlOffset.offsetX = (int) ((middleOffset.offsetY - controlOffset.offsetY) * dy / dx + middleOffset.offsetX);
                            List controlPoints = new ArrayList();
                            controlPoints.add(startOffset);
                            controlPoints.add(controlOffset);
                            controlPoints.add(endOffset);
                            addBezierPoints(controlPoints, target, weight);
                        }
                    }
                    previous = current;
                }
            }
        }
        // The bounds cover every included point, including the arc midpoints in smooth mode.
        bounds = builder.build();
    }

    public final void setDashed(boolean flag) {
        dashed = flag;
        mapView.postInvalidate();
    }

    public final void setZIndex(float f) {
        zIndex = f;
        // A z-index change clears the view's layers before the redraw.
        mapView.clearLayers();
        mapView.postInvalidate();
    }

    public final void setSmooth(boolean flag) {
        // smooth is read only by setPoints, so it shapes the points from the next setPoints call
        // onward.
        if (smooth != flag)
            smooth = flag;
        mapView.postInvalidate();
    }

    @Override
    public final float getRotation() {
        // getRotation reports the z-index.
        return zIndex;
    }

    @Override
    public final String getKey() {
        // The key is created once and then reused; the constructor calls this, so it is set from
        // the start.
        if (overlayId == null)
            overlayId = IconCache.createKey("Polyline");
        return overlayId;
    }

    @Override
    public final boolean isDragging() {
        // isDragging reports visibility. The frame loop in WatermarkRenderer skips overlays for
        // which it is false.
        return visible;
    }

    @Override
    public final int getOverlayCount() {
        // getOverlayCount returns the identity hash.
        return super.hashCode();
    }

    @Override
    public final boolean removeOverlay(MapOverlay mapOverlay) {
        // Matches either the same object or any overlay with the same key.
        return equals(mapOverlay) || mapOverlay.getKey().equals(getKey());
    }

    public final void setVisible2(boolean flag) {
        visible = flag;
        mapView.clearLayers();
        mapView.postInvalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn without points, or with a width of 0 or below.
        if (screenPoints == null || screenPoints.size() == 0 || (double) width <= 0.0D)
            return;

        android.graphics.Path poly_path = new Path();
        // Each offset is treated as a GeoPoint with offsetY as latitude and offsetX as longitude.
        // It is re-projected every frame, so the line follows pans and zooms.
        GeoPoint geopoint_first = new GeoPoint(((OverlayOffset) screenPoints.get(0)).offsetY, ((OverlayOffset) screenPoints.get(0)).offsetX);
        Point point = new Point();
        Point first_screen_point = mapView.getMapView().toScreenPoint(geopoint_first, point);

        poly_path.moveTo(first_screen_point.x, first_screen_point.y);

        for (int i = 1; i < screenPoints.size(); i++) {
            GeoPoint geopoint = new GeoPoint(((OverlayOffset) screenPoints.get(i)).offsetY, ((OverlayOffset) screenPoints.get(i)).offsetX);
            Point pnt = new Point();
            Point p = mapView.getMapView().toScreenPoint(geopoint, pnt);
            poly_path.lineTo(p.x, p.y);

        }

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(width);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        if (dashed) {
            int k = (int) width;
            // The dash pattern is 3w on and w off, with a phase of 1; a width of 10 gives 30 on
            // and 10 off.
            paint.setPathEffect(new DashPathEffect(new float[]{
                    k * 3, k, k * 3, k
            }, 1.0F));
        }
        canvas.drawPath(poly_path, paint);
    }


    @Override
    public final boolean isAnimating() {
        // Reports true once setPoints has built bounds. The frame loop uses this to keep drawing
        // the overlay when more than 20 overlays are registered.
        boolean animating;
        if (bounds == null) {
            animating = false;
        } else {
            MapSurfaceView surfaceView = this.mapView;
            animating = true;
        }
        return animating;
    }

    @Override
    public final void recycle() {
    }
}
