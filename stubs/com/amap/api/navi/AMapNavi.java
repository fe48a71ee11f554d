// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNavi (route planning and guidance). No road
// data or guidance can be had: a route request is checked and kept as the current path, so a test can see
// the route asked for (getNaviPath).
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;

    private AMapNaviPath naviPath;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** A drive from the first start point to the last end point; false if either is missing. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        naviPath = new AMapNaviPath(from.get(0), to.get(to.size() - 1));
        return true;
    }

    /** A drive from the device's position to the last end point; false if it is missing. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (to == null || to.isEmpty()) {
            return false;
        }
        naviPath = new AMapNaviPath(null, to.get(to.size() - 1));
        return true;
    }

    /** The last route asked for, or null. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }
}
