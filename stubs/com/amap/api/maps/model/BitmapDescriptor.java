// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor (a marker icon).
// No renderer here: the icon is kept as the drawable resource id it was made from.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource this icon was made from (stand-in only: lets a test see which icon a marker shows). */
    public int getResourceId() {
        return resourceId;
    }
}
