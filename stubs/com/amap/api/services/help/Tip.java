// Stand-in for the AMap search SDK's com.amap.api.services.help.Tip (one input tip: a place).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String poiID;
    private final LatLonPoint point;
    private final String name;
    private final String address;

    Tip(String poiID, LatLonPoint point, String name, String address) {
        this.poiID = poiID;
        this.point = point;
        this.name = name;
        this.address = address;
    }

    public String getPoiID() {
        return poiID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
