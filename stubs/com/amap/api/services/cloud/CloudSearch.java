// Stand-in for the AMap cloud search SDK's com.amap.api.services.cloud.CloudSearch. AMap's cloud tables
// cannot be had: this searches the "cloud" table of the data file /amap-data.json (see LocalData) for
// the rows inside a circle, and delivers the result to the listener on the main looper, as the SDK does.
// Result codes: 1000 success, 2000 no such table.
package com.amap.api.services.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class CloudSearch {

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int rCode);

        void onCloudItemDetailSearched(CloudItemDetail detail, int rCode);
    }

    /** A circle around a centre. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    public static class Query {
        private final String tableId;
        private final String queryString;
        private final SearchBound bound;

        public Query(String tableId, String query, SearchBound bound) {
            this.tableId = tableId;
            this.queryString = query;
            this.bound = bound;
        }

        public String getTableID() {
            return tableId;
        }

        public String getQueryString() {
            return queryString;
        }

        public SearchBound getBound() {
            return bound;
        }
    }

    private OnCloudSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CloudSearch(Context context) {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(final Query query) {
        JSONObject cloud = LocalData.get().optJSONObject("cloud");
        final CloudResult result;
        final int rCode;
        if (cloud == null || !cloud.optString("tableId").equals(query.getTableID())) {
            result = null;
            rCode = 2000;
        } else {
            result = new CloudResult(query, search(cloud.optJSONArray("items"), query));
            rCode = 1000;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCloudSearched(result, rCode);
                }
            }
        });
    }

    private static ArrayList<CloudItem> search(JSONArray items, Query query) {
        ArrayList<CloudItem> found = new ArrayList<CloudItem>();
        SearchBound bound = query.getBound();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject row = items.optJSONObject(i);
            double lat = row.optDouble("lat");
            double lng = row.optDouble("lng");
            if (bound != null && LocalData.distance(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(), lat, lng) > bound.getRange()) {
                continue;
            }
            CloudItem item = new CloudItem(row.optString("id"), new LatLonPoint(lat, lng), row.optString("name"), row.optString("address"));
            JSONObject custom = row.optJSONObject("custom");
            if (custom != null) {
                Iterator<String> keys = custom.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    item.getCustomfield().put(key, custom.optString(key));
                }
            }
            found.add(item);
        }
        return found;
    }
}
