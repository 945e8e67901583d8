/*
 * Immutable camera state whose target and zoom can cross a Parcel; CameraPositionCreator rebuilds
 * it from the three values writeToParcel writes.
 */
package com.tencent.mapsdk.raster.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图镜头：中心点和缩放级别
 */
public final class CameraPosition implements Parcelable {

    /**
     * Android finds this through the field name CREATOR when unparcelling, and its read order must
     * match writeToParcel.
     */
    public static final Parcelable.Creator<CameraPosition> CREATOR = new CameraPositionCreator();

    private final LatLng target;
    private final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition create(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    public static CameraPositionBuilder builder() {
        return new CameraPositionBuilder();
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes latitude, longitude, then zoom; CameraPositionCreator reads them in that order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null target is written as 0, 0 and comes back after unparcelling as a LatLng at (0,
        // 0), not as null.
        dest.writeDouble(target == null ? 0 : target.getLatitude());
        dest.writeDouble(target == null ? 0 : target.getLongitude());
        dest.writeFloat(zoom);
    }
}
