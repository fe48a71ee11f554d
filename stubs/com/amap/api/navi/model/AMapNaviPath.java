// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapNaviPath. No road data here: the
// path is the request itself (start, end, way points, strategy).
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final List<NaviLatLng> wayPoint;
    private final int strategy;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, List<NaviLatLng> wayPoint, int strategy) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.wayPoint = wayPoint == null ? new ArrayList<NaviLatLng>() : wayPoint;
        this.strategy = strategy;
    }

    /** null: from the device's position. */
    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoint;
    }

    public int getStrategy() {
        return strategy;
    }
}
