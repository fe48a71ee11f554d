// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapNaviPath. No road data here: the
// path is the request itself (start and end).
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /** null: from the device's position. */
    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }
}
