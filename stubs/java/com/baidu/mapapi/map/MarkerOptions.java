// Stand-in for the Baidu Map SDK's MarkerOptions: describes a Marker; zIndex and draggable are ignored.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private Bundle extraInfo;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The SDK stacks markers by z-index, but this stub keeps insertion order.
     */
    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    /**
     * In the SDK the user can drag such a marker; this stub never moves it.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, extraInfo, icon);
    }
}
