/*
 * Rebuilds a CameraPosition by reading latitude, longitude and zoom in the order writeToParcel
 * wrote them, so the target it gives back is never null.
 */
package com.tencent.mapsdk.raster.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CameraPositionCreator implements Parcelable.Creator<CameraPosition> {

    @Override
    public CameraPosition createFromParcel(Parcel source) {
        double latitude = source.readDouble();
        double longitude = source.readDouble();
        float zoom = source.readFloat();
        return new CameraPosition(new LatLng(latitude, longitude), zoom);
    }

    @Override
    public CameraPosition[] newArray(int size) {
        return new CameraPosition[size];
    }
}
