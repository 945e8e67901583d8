package com.tencent.mapsdk.render;

/**
 * A point held two ways: latitudeE6/longitudeE6 are micro-degrees, x/y are spherical Mercator
 * metres. The (double, double, boolean) constructor takes degrees (lat, lng) when the flag is true,
 * and Mercator metres in the order (y, x) when it is false.
 */
public class GeoPoint {

    public int latitudeE6;
    public int longitudeE6;
    double x;
    double y;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(double a, double b, boolean degrees) {
        if (degrees) {
            this.latitudeE6 = (int) (a * 1e6);
            this.longitudeE6 = (int) (b * 1e6);
        } else {
            this.y = a;
            this.x = b;
        }
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final int getLatitudeE6() {
        return latitudeE6;
    }

    public final int getLongitudeE6() {
        return longitudeE6;
    }

    public final GeoPoint copy() {
        GeoPoint point = new GeoPoint(latitudeE6, longitudeE6);
        point.x = x;
        point.y = y;
        return point;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) {
            return false;
        }
        GeoPoint p = (GeoPoint) o;
        return p.latitudeE6 == latitudeE6 && p.longitudeE6 == longitudeE6 && p.x == x && p.y == y;
    }

    @Override
    public int hashCode() {
        return (latitudeE6 * 31 + longitudeE6) * 31 + Double.hashCode(x) * 7 + Double.hashCode(y);
    }
}
