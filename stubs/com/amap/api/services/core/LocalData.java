// Stand-in helper with no counterpart in the AMap SDKs: reads the data file that the search stand-ins
// (com.amap.api.services) and the location stand-in (com.amap.api.location) answer from, in place of
// AMap's servers and the device's GPS. The file is "/amap-data.json" on the class path (stubs/amap-data.json):
//   "defaultPosition": {"lat", "lng"}   the device's position when park.lat/park.lng are not set
//   "cloud": {"tableId", "items": [{"id", "name", "address", "lat", "lng", "custom": {name: value}}]}
//   "places": [{"id", "name", "address", "city", "lat", "lng"}]   places for input tips
package com.amap.api.services.core;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class LocalData {
    private static final String RESOURCE = "/amap-data.json";

    private static JSONObject data;

    private LocalData() {
    }

    public static synchronized JSONObject get() {
        if (data == null) {
            try (InputStream in = LocalData.class.getResourceAsStream(RESOURCE)) {
                if (in == null) {
                    throw new IllegalStateException(RESOURCE + " is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + RESOURCE, e);
            }
        }
        return data;
    }

    /** Distance in metres along the earth's surface. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
