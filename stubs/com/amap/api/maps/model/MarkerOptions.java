// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MarkerOptions (what a new marker looks like).
package com.amap.api.maps.model;

public class MarkerOptions {
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
