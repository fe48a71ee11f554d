// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch. The app only implements
// its listener and reads a result's query, so only those are here.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;

        public Query(String query, String category, String city) {
            this.queryString = query;
        }

        public String getQueryString() {
            return queryString;
        }
    }
}
