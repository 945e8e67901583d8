/*
 * Keeps the map camera as a Web Mercator centre in metres, a whole zoom level and a fractional
 * scale on top of it, and converts points between micro-degree latitude/longitude, Mercator metres
 * and screen pixels. init must run first, since it builds the per-level resolution table, the
 * default centre, the centre pixel and the wrap-around bounds that the other methods read. zoomBy
 * and zoomScaled both go through setZoomLevel, which folds the requested scale into whole levels
 * and moves the centre so the anchor point stays put. panBy moves the centre by the map distance
 * between two screen points, and getTilesInView uses the same resolutions to list visible tiles
 * with their screen offsets.
 */
package com.tencent.mapsdk.render;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public final class MapProjection {
    private double         defaultLng        = 116.39716D;
    private double         defaultLat        = 39.91669D;
    // meters per pixel at zoom level 0
    private double         baseResolution    = 156543.0339d;
    private double         minMercatorX      = -20037508.34D;
    /**
     * Half the Web Mercator world width in metres; maxMercatorX also serves as the top edge in the
     * tile-row and resolution calculations.
     */
    private double         maxMercatorX      = 20037508.34D;
    protected int          minZoom           = DensityHolder.minZoomLevel;
    protected int          maxZoom           = DensityHolder.maxZoomLevel;
    protected int          zoomLevel         = 10;
    /**
     * Metres per pixel for each whole zoom level, filled by init.
     */
    protected double[]           resolutions       = null;
    protected GeoPoint     center            = null;                   // mercator
    protected GeoPoint     centerRaw         = null;
    /** The centre a camera move is heading for, in micro-degrees. */
    protected GeoPoint     targetCenter      = null;
    protected Point        centerPixel       = null;

    protected Bounds       bounds            = null;                   // map-view bound

    private MapViewState         view              = null;
    private MapEngine      engine;

    public double          degToRad          = 0.01745329251994329d;

    /**
     * Fractional zoom applied on top of zoomLevel; after setZoomLevel it lies between 1 and 2,
     * reaching 2 only when clamped at maxZoom and 1 only at minZoom.
     */
    double                 scale             = 1.0d;
    private double               lastScale         = 1.0d;
    private int            lastZoomLevel     = 10;

    public MapProjection(MapViewState view, MapEngine p) {
        this.view = view;
        this.engine = p;
        // Level-2 screens with density above 1 start at scale 1.3, so the map is drawn 30% larger
        // at the same zoom level.
        if (DensityHolder.densityLevel == 2) {
            if (DensityHolder.density > 1.0f) {
                scale = 1.3d;
                lastScale = 1.3d;
            }
        }
    }

    /**
     * Places tile (mapX, mapY) relative to the centre tile's screen corner, one tileSize step per
     * tile, and returns null when the tile lies wholly off the width by height screen; for
     * example, with tileSize 256 and the centre tile at x = 10, the tile two columns left sits at
     * -502 and is dropped because -502 + 256 <= 0.
     */
    private static PointF projectIfVisible(int mapX, int mapY, int centerX, int centerY, PointF topLeftTile, int width, int height, int tileSize) {
        PointF xy = new PointF();
        xy.x = topLeftTile.x + (mapX - centerX) * tileSize;
        xy.y = topLeftTile.y + (mapY - centerY) * tileSize;
        if ((xy.x + tileSize <= 0) || (xy.x >= width) || (xy.y + tileSize <= 0) || (xy.y >= height)) {
            return null;
        } else {
            return xy;
        }
    }

    /**
     * Convert the latitude/longitude to Mercator.
     *
     * @param pt
     *            the latitude/longitude coordinates
     * @return the Mercator coordinates
     */
    protected static GeoPoint toMercator(GeoPoint pt) {
        if (pt == null) {
            return null;
        }
        double x = 0, y = 0;
        // Longitude scales linearly: 180 degrees maps to 20037508.34 m.
        x = (double) ((int) pt.longitudeE6 / 1000000.0d) * 20037508.34d / 180.0d;
        y = (double) ((int) pt.latitudeE6 / 1000000.0d);
        // Mercator stretch ln(tan(45 + lat/2)) expressed in degrees, then scaled like longitude;
        // latitude 0 gives tan(45°) = 1 and so y = 0.
        y = Math.log(Math.tan((90.0d + y) * Math.PI / 360.0d)) / (Math.PI / 180.0d);
        y = 20037508.34d * y / 180.0d;

        GeoPoint geoPt = new GeoPoint(y, x, false);

        return geoPt;
    }

    /**
     * Convert the given MapPoint(Mercator) on the map to the screen(pixel)
     * coordinates.
     *
     * @param pt
     *            the geographical coordinates
     */
    private static PointF toScreenPoint(GeoPoint pt, GeoPoint centerPt, Point centerPix,
                                         double resolution) {
        PointF point = new PointF();
        // Screen y grows downward, so northward Mercator offsets are subtracted; at resolution 10,
        // a point 500 m east and 300 m north of the centre lands 50 px right of and 30 px above
        // centerPix.
        point.x = (float) ((pt.getX() - centerPt.getX()) / resolution + centerPix.x);
        point.y = (float) (centerPix.y - (pt.getY() - centerPt.getY()) / resolution);
        return point;
    }

    /**
     * Convert the given screen(pixel) coordinates to MapPoint(Mercator) on
     * the map.
     */
    private GeoPoint pixelToGeo(PointF pixel, GeoPoint centerPt,
                                 Point centerPix, double resolution, Bounds bound) {
        PointF point = new PointF();
        int sWidth = view.mapView.getWidth();
        int sHeight = view.mapView.getHeight();
        // The rotation below turns the point about the screen centre by an angle of zero, so point
        // comes out equal to pixel apart from float rounding.
        float x = pixel.x - (sWidth >> 1);
        float y = pixel.y - (sHeight >> 1);
        // 0度旋转角度
        double ang = -0d * degToRad;
        double iAngle = Math.atan2(y,x);
        double iRange = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        point.x = (float)(iRange * Math.cos(iAngle + ang) + (sWidth >> 1));
        point.y = (float)(iRange * Math.sin(iAngle + ang) + (sHeight >> 1));
        float x1 = (point.x - centerPix.x);
        float y1 = (float) (point.y - centerPix.y);
        // Dividing by scale undoes the fractional zoom that geoToScreen multiplies in.
        double mx = (centerPt.getX() + x1 * resolution / scale);
        double my = (centerPt.getY() - y1 * resolution / scale);
        // Wraps the result into bounds by whole world widths and heights; for example mx =
        // 20037608 becomes 20037608 - 40075016 = -20037408.
        while (mx < bound.minX) {
            mx += bound.maxX - bound.minX;
        }
        while (mx > bound.maxX) {
            mx -= bound.maxX - bound.minX;
        }
        while (my < bound.minY) {
            my += bound.maxY - bound.minY;
        }
        while (my > bound.maxY) {
            my -= bound.maxY - bound.minY;
        }
        return new GeoPoint(my, mx, false);
    }

    /**
     * Returns the point with its E6 fields swapped: latitudeE6 holds the longitude and longitudeE6
     * the latitude, i.e. (x, y) order. lonLatToPoint stores them as offsetX/offsetY and
     * PolylineOverlay.draw reads (offsetY, offsetX) back as (latitudeE6, longitudeE6).
     */
    protected static GeoPoint getPixels20(GeoPoint pt) {
        return new GeoPoint(pt.longitudeE6, pt.latitudeE6);
    }

    /**
     * Convert the Mercator coordinates to the latitude/ longitude.
     *
     * @param pt
     *            the Mercator coordinates
     * @return the latitude/longitude coordinates
     */
    protected static GeoPoint toLatLng(GeoPoint pt) {
        float lng = 0f, lat = 0f;
        lng = (float) (pt.getX() * 180.0d / 20037508.34d);
        lat = (float) (pt.getY() * 180.0d / 20037508.34d);
        // Inverse Mercator: 2·atan(exp(y in radians)) − π/2, then times 180/π to give degrees; y =
        // 0 returns latitude 0.
        lat = (float) (57.29577951308232d * (2.0d * Math.atan(Math.exp(lat * Math.PI / 180.0d)) - (Math.PI / 2.0d)));
        // The result is in micro-degrees, truncated toward zero.
        return new GeoPoint((int) (lat * 1.0E6d), (int) (lng * 1.0E6d));
    }

    /**
     * 更新缩放比例
     */
    private void setZoomLevel(double zoom, PointF anchors) {
        double dYDelta;
        double dXDelta;
        lastScale = scale;
        lastZoomLevel = zoomLevel;
        // Splits the requested scale into whole levels. Above 1.5, each halving adds a level until
        // the scale is below 2; at or below 1, each doubling removes a level until it is above 1;
        // a value over 1 and up to 1.5 is kept as is. For example, level 10 with zoom 4.4 becomes
        // level 12 at scale 1.1, and zoom 0.8 becomes level 9 at scale 1.6. At maxZoom or minZoom
        // the scale is clamped to 2 or 1.
        if (zoom > 1.5d) {
            while (zoom >= 2d) {
                if (zoomLevel >= maxZoom) {
                    zoom = 2d;
                    break;
                }
                zoomLevel++;
                zoom = zoom / 2d;
            }
        } else if (zoom <= 1d) {
            while (zoom <= 1d) {
                if (zoomLevel <= minZoom) {
                    zoom = 1d;
                    break;
                }
                zoomLevel--;
                zoom = zoom * 2d;
            }
        }
        scale = zoom;
        double cw = MapViewState.getScreenWidth() / 2;
        double ch = MapViewState.getScreenHeight() / 2;
        // Moves the centre so the map point under the anchor stays under it: the anchor's offset
        // from screen centre in metres at the old level and scale, minus the same offset at the
        // new ones. With the anchor at screen centre both terms cancel and the centre is
        // unchanged.
        dXDelta = (anchors.x - cw) * resolutions[lastZoomLevel] / lastScale + (cw - anchors.x) * resolutions[zoomLevel]
                / scale;
        dYDelta = (anchors.y - ch) * resolutions[lastZoomLevel] / lastScale + (ch - anchors.y) * resolutions[zoomLevel]
                / scale;
        double centerX = (center.getX() + dXDelta);
        double centerY = (center.getY() - dYDelta);
        SdkLog.logVerbose("center1:" + center.getX() + ":" + center.getY() + "center:" + centerX + ":" + centerY);
        SdkLog.logVerbose("iLastZoomLevel:" + lastZoomLevel + "iCurZoomLevel:" + zoomLevel + "lastZoom:" + lastScale + "currentZoom:" + scale);
        center.x = centerX;
        center.y = centerY;
        // The centre pixel is reset to the screen middle, matching the cw and ch used above.
        centerPixel.x = (int) cw;
        centerPixel.y = (int) ch;
        // Notifies the view state only after the new centre and scale are in place.
        engine.mapView.notifyViewChanged(false);
    }

    /**
     * Converts the geographical coordinates to the screen(pixel) coordinate.
     *
     * @param pt
     *            the geographical coordinates
     * @return the screen(pixel) coordinates
     */
    protected final PointF geoToScreen(GeoPoint pt, GeoPoint centerPt, Point centerPix,
                                        double resolution) {
        GeoPoint postionPoint = toMercator(pt);
        PointF drcPoint = toScreenPoint(postionPoint, centerPt, centerPix, resolution);
        // Scales the offset about the centerPixel field, not the centerPix argument, by the
        // fractional zoom.
        drcPoint.x = (float) ((drcPoint.x - centerPixel.x) * scale + centerPixel.x);
        drcPoint.y = (float) ((drcPoint.y - centerPixel.y) * scale + centerPixel.y);
        return drcPoint;
    }

    /**
     * Converts the screen(pixel) coordinates to the geographical coordinate.
     */
    protected final GeoPoint screenToGeo(PointF px, GeoPoint centerPt, Point centerPix, double resolution, Bounds bound) {
        GeoPoint mercatorPt = pixelToGeo(px, centerPt, centerPix, resolution, bound);
        GeoPoint pt = toLatLng(mercatorPt);
        return pt;
    }


    /**
     * Collects the tiles visible on screen, starting with the center tile and
     * growing outwards ring by ring.
     */
    protected final ArrayList getTilesInView(GeoPoint centerPt, int zoom,
                                             int width, int height, int zoomLevel, int tileSize) {
        // The tile level is zoom + zoomLevel - 1; mapX counts tile columns from the west edge and
        // mapY counts rows down from the top, taking maxMercatorX as the top edge. At
        // resolutions[0] a 256 px tile spans 256 × 156543.0339 ≈ 40075016.7 m, the whole world, so
        // mapX and mapY are 0 for any centre within bounds.
        double res = resolutions[zoom + zoomLevel - 1];
        int mapX = (int) ((centerPt.getX() - minMercatorX) / (tileSize * res));
        double originLeft = mapX * tileSize * res + minMercatorX;
        int mapY = (int) ((maxMercatorX - centerPt.getY()) / (tileSize * res));
        double originTop = maxMercatorX - mapY * tileSize * res;
        // top-left corner of the center tile
        PointF topLeftTile = toScreenPoint(new GeoPoint(originTop, originLeft, false), centerPt, centerPixel, res);
        Tile tile = new Tile(mapX, mapY, zoom);
        tile.screenOffset = topLeftTile;

        ArrayList result = new ArrayList();
        // The centre tile is added without a visibility test.
        result.add(tile);
        int number = 1; // Current number of tiles building a ring around the
        // center

        while (true) {
            boolean visible = false;
            Tile tile2;
            int x, y;
            PointF xy;
            int left = mapX - number;
            int right = mapX + number;
            int top = mapY - number;
            int bottom = mapY + number;
            for (x = left; x <= right; x++) {
                y = bottom;
                xy = projectIfVisible(x, y, mapX, mapY, topLeftTile, width, height, tileSize);
                if (xy != null) {
                    visible = true;
                    tile2 = new Tile(x, y, zoom);
                    tile2.screenOffset = xy;
                    result.add(tile2);
                }
                y = top;
                xy = projectIfVisible(x, y, mapX, mapY, topLeftTile, width, height, tileSize);
                if (xy != null) {
                    visible = true;
                    tile2 = new Tile(x, y, zoom);
                    tile2.screenOffset = xy;
                    result.add(tile2);
                }
            }
            for (y = bottom - 1; y > top; y--) {
                x = right;
                xy = projectIfVisible(x, y, mapX, mapY, topLeftTile, width, height, tileSize);
                if (xy != null) {
                    visible = true;
                    tile2 = new Tile(x, y, zoom);
                    tile2.screenOffset = xy;
                    result.add(tile2);
                }
                x = left;
                xy = projectIfVisible(x, y, mapX, mapY, topLeftTile, width, height, tileSize);
                if (xy != null) {
                    visible = true;
                    tile2 = new Tile(x, y, zoom);
                    tile2.screenOffset = xy;
                    result.add(tile2);
                }
            }
            if (!visible) {
                break;
            }
            number++;
        }
        return result;
    }

    protected final void init() {
        // Two more slots than maxZoom, so resolutions[maxZoom + 1] exists. Each entry halves the
        // previous one, resolutions[i] = 156543.0339 / 2^i, e.g. resolutions[1] = 78271.51695.
        resolutions = new double[maxZoom + 2];
        for (int i = 0; i < resolutions.length; i++) {
            int divisor = 1;
            for (int j = 0; j < i; j++) {
                divisor = divisor << 1;
            }
            resolutions[i] = baseResolution / divisor;
        }

        double latitude = defaultLat;
        double longitude = defaultLng;
        center = toMercator(new GeoPoint(latitude, longitude, true));
        centerRaw = center.copy();
        centerPixel = new Point(view.getScreenWidth() / 2, view.getScreenHeight() / 2);

        // The bounds are the square world in metres; pixelToGeo and panBy wrap coordinates by its
        // width and height.
        bounds = new Bounds();
        bounds.minX = -20037508f;
        bounds.maxX = 20037508f;
        bounds.maxY = 20037508f;
        bounds.minY = -20037508f;
    }


    final void zoomBy(double increment, PointF pt) {
        // Additive: scale 1.3 plus 0.8 gives 2.1, which setZoomLevel turns into one level up at
        // scale 1.05.
        double toScale = scale + increment;
        setZoomLevel(toScale, pt);
    }

    protected final void setCenterPixel(Point point){
        this.centerPixel = point;
    }

    protected final void panBy(PointF from, PointF to, int zoomLevel) {
        // Both screen points are converted with the same centre and resolution, so their
        // difference is the map distance dragged, divided by scale inside pixelToGeo; the centre
        // then moves by that difference.
        double fRes = resolutions[zoomLevel];
        GeoPoint fromCoordinates = pixelToGeo(from, center, centerPixel, fRes, bounds);
        GeoPoint toCoordinates = pixelToGeo(to, center, centerPixel, fRes, bounds);
        double sourceArcSecond = fromCoordinates.getY();
        double targetArcSecond = toCoordinates.getY();
        double diff = targetArcSecond - sourceArcSecond;
        sourceArcSecond = fromCoordinates.getX();
        targetArcSecond = toCoordinates.getX();
        double diff2 = targetArcSecond - sourceArcSecond;

        // oidY holds the centre's x and oidX its y; each is wrapped into bounds the same way as
        // pixelToGeo's output.
        double oidY = center.getX();
        double oidX = center.getY();
        oidX += diff;
        oidY += diff2;

        while (oidY < bounds.minX) {
            oidY += bounds.maxX - bounds.minX;
        }
        while (oidY > bounds.maxX) {
            oidY -= bounds.maxX - bounds.minX;
        }
        while (oidX < bounds.minY) {
            oidX += bounds.maxY - bounds.minY;
        }
        while (oidX > bounds.maxY) {
            oidX -= bounds.maxY - bounds.minY;
        }
        center.y = oidX;
        center.x = oidY;
    }


    final double getResolution() {
        double ret = 1;
        // From level 7 the resolution shrinks with distance from the equator by the factor 1 − |y|
        // / maxMercatorX, e.g. 0.5 halfway to the top edge, and never below 0.1.
        if (zoomLevel >= 7) {
            ret = 1 - Math.abs(center.getY() / maxMercatorX);
            if (ret < 0.1) {
                ret = 0.1;
            }
        }
        // At level 10, scale 1 and y = 0, this is 156543.0339 / 1024 ≈ 152.87 m per pixel.
        return (resolutions[zoomLevel] / scale) * ret;
    }

    final void zoomScaled(double inc, PointF pt) {
        // Multiplicative: scale 1.3 times 2 gives 2.6, which becomes one level up at scale 1.3.
        double toScale = scale * inc;
        setZoomLevel(toScale, pt);
    }

}
