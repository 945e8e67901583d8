/*
 * Rebuilds a MapState from a Parcel written by MapState.writeToParcel. It reads the camera
 * position, map type and flag array in the order they were written.
 */
package com.tencent.mapsdk.render;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mapsdk.raster.model.CameraPosition;

final class MapStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        MapState mapState = new MapState();
        // CameraPosition's own class loader is passed so the Parcelable class can be resolved
        // while reading.
        CameraPosition cameraPosition = (CameraPosition) source.readParcelable(CameraPosition.class
                .getClassLoader());
        int mapType = source.readInt();

        mapState.mapType = mapType;
        mapState.cameraPosition = cameraPosition;

        boolean[] booleanArray = source.createBooleanArray();
        // A missing or shorter array leaves the flags at MapState's constructor defaults instead
        // of failing with an index error.
        if (booleanArray != null && booleanArray.length >= 6) {
            mapState.zoomEnabled = booleanArray[0];
            mapState.scrollEnabled = booleanArray[1];
            mapState.rotateEnabled = booleanArray[2];
            mapState.tiltEnabled = booleanArray[3];
            mapState.compassEnabled = booleanArray[4];
            mapState.scaleEnabled = booleanArray[5];
        }

        return mapState;
    }

    @Override
    public final Object[] newArray(int size) {
        return (new MapState[size]);
    }
}
