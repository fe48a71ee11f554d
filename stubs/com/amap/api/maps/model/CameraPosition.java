// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.CameraPosition (centre and zoom of the map).
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
