// Stand-in for the AMap cloud search SDK's com.amap.api.services.cloud.CloudItem (one row of a cloud table).
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

import java.util.HashMap;

public class CloudItem {
    private final String id;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final HashMap<String, String> customfield = new HashMap<String, String>();

    public CloudItem(String id, LatLonPoint latLonPoint, String title, String snippet) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getID() {
        return id;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The table's own columns, by name. */
    public HashMap<String, String> getCustomfield() {
        return customfield;
    }
}
