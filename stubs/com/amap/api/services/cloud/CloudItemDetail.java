// Stand-in for the AMap cloud search SDK's com.amap.api.services.cloud.CloudItemDetail (a row found by id).
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

public class CloudItemDetail extends CloudItem {

    public CloudItemDetail(String id, LatLonPoint latLonPoint, String title, String snippet) {
        super(id, latLonPoint, title, snippet);
    }
}
