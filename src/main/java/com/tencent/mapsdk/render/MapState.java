/*
 * Holds a map view's savable state: map type, camera position and six UI flags. writeToParcel
 * writes it, and MapStateCreator reads it back. The write order is camera position, map type, then
 * a six-element boolean array, and the creator reads in exactly that order.
 */
package com.tencent.mapsdk.render;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mapsdk.raster.model.CameraPosition;

/**
 * MapView控件的一些状态;
 */
public final class MapState implements Parcelable {

    // base state
    int mapType;

    // camera state
    CameraPosition cameraPosition;

    // ui state
    boolean zoomEnabled;
    boolean scrollEnabled;
    boolean rotateEnabled;
    boolean tiltEnabled;
    boolean compassEnabled;
    boolean scaleEnabled;

    public static final Parcelable.Creator<MapState> CREATOR;

    static {
        CREATOR = new MapStateCreator();
    }

    /**
     * These defaults also stay in place for any flags the creator cannot restore from a missing or
     * short array.
     */
    public MapState() {
        mapType = 1;
        zoomEnabled = true;
        scrollEnabled = true;
        rotateEnabled = true;
        tiltEnabled = false;
        compassEnabled = false;
        scaleEnabled = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cameraPosition, flags);
        dest.writeInt(mapType);
        // Indices 0 to 5 fix the flag order the creator relies on; reordering or resizing here
        // breaks restoring.
        boolean[] booleanArray = new boolean[6];
        booleanArray[0] = zoomEnabled;
        booleanArray[1] = scrollEnabled;
        booleanArray[2] = rotateEnabled;
        booleanArray[3] = tiltEnabled;
        booleanArray[4] = compassEnabled;
        booleanArray[5] = scaleEnabled;

        dest.writeBooleanArray(booleanArray);
    }
}
