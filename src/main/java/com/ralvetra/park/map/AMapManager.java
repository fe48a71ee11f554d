/*
 * Holds one shared map controller that links device location, the map camera and a cloud-table
 * search for parking points. setAMap must run first: it registers the click and camera listeners,
 * creates the search client and starts a one-shot location request. A successful fix centres the
 * camera, the finished camera move runs searchAction, and the search results replace the markers
 * through MarkerManager. Map clicks, marker clicks and each location fix go out as local
 * broadcasts, so pages listen for them instead of registering callbacks here.
 */
package com.ralvetra.park.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.ralvetra.park.MarkerObj;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.common.BroadCastAction;
import com.ralvetra.park.common.DebugLog;

/**
 * 地图的封装: 定位, 路况, 云图检索停车点, 地图/Marker点击(以广播通知页面)
 */
public class AMapManager implements AMapLocationListener, OnLocationGetListener, CloudSearch.OnCloudSearchListener {
    /**
     * 停车点所在的云图表
     */
    private static final String CLOUD_TABLE_ID = "park_cloud_table";
    /**
     * 检索地图中心周围多少米内的停车点
     */
    private static final int SEARCH_RADIUS = 3000;
    /**
     * 定位后地图的缩放级别
     */
    private static final float LOCATION_ZOOM = 15;

    /**
     * Created lazily by getInstance and kept for the process; a later setAMap call rebinds it to a
     * new map.
     */
    private static AMapManager instance;

    private AMap aMap;
    private Context context;
    private AMapLocationClient locationClient;
    private CloudSearch cloudSearch;
    private LatLonPoint lastKnownLocation;
    /**
     * Starts as empty text and is overwritten only by a non-null city from a location result.
     */
    private String city = "";

    private AMapManager() {
    }

    public static AMapManager getInstance() {
        if (instance == null) {
            instance = new AMapManager();
        }
        return instance;
    }

    /**
     * Keeps the application context, not the activity, so the shared instance holds no reference
     * to the page.
     */
    public void setAMap(AMap map, Activity activity) {
        this.aMap = map;
        this.context = activity.getApplicationContext();
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Intent intent = new Intent(BroadCastAction.BROADCAST_ACTION_ON_MARKER_CLICK);
                Object obj = marker.getObject();
                // The marker's attached object is forwarded only if it is a MarkerObj; any other
                // marker is broadcast without the extra.
                if (obj instanceof MarkerObj) {
                    intent.putExtra("marker", (MarkerObj) obj);
                }
                sendBroadcast(intent);
                // Returning true marks the click as handled here.
                return true;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                sendBroadcast(new Intent(BroadCastAction.BROADCAST_ACTION_ON_MAP_CLICK));
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                //地图停下后检索新中心周围的停车点
                searchAction();
            }
        });
        // cloudSearch is set together with aMap, so the aMap check in searchAction also means a
        // client exists.
        cloudSearch = new CloudSearch(context);
        cloudSearch.setOnCloudSearchListener(this);
        requestLocation();
    }

    public AMap getAMap() {
        return aMap;
    }

    /**
     * 定位一次, 结果在 onLocationChanged
     */
    public void requestLocation() {
        // Does nothing until setAMap has supplied a context.
        if (context == null) {
            return;
        }
        // The client is built once and reused, and once-location mode makes each start deliver a
        // single fix.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        // Stopping first lets a repeated request restart the client even if a previous request is
        // still running.
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null result or any error code other than success only logs, leaving the camera, city
        // and last location unchanged.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            DebugLog.d("定位失败: " + (location == null ? null : location.getErrorCode()));
            return;
        }
        PositionEntity pe = new PositionEntity(location.getLatitude(), location.getLongitude(), location.getAddress(), location.getCity());
        onLocationGet(pe);
        // Both callbacks get the same entity: the first saves the point and moves the camera, the
        // second records the city and broadcasts the position.
        onRegecodeGet(pe);
    }

    @Override
    public void onLocationGet(PositionEntity pe) {
        lastKnownLocation = new LatLonPoint(pe.latitue, pe.longitude);
        moveCenterTo(new LatLng(pe.latitue, pe.longitude), LOCATION_ZOOM);
    }

    @Override
    public void onRegecodeGet(PositionEntity pe) {
        if (pe.city != null) {
            city = pe.city;
        }
        Intent intent = new Intent(BroadCastAction.BROADCAST_ACTION_ON_OBTAIN_LOCATION);
        intent.putExtra("location", pe);
        sendBroadcast(intent);
    }

    public void setTrafficEnabled(boolean enabled) {
        if (aMap != null) {
            aMap.setTrafficEnabled(enabled);
        }
    }

    /**
     * 检索地图中心周围的停车点, 结果在 onCloudSearched
     */
    public void searchAction() {
        if (aMap == null) {
            return;
        }
        // Searches around the camera target rather than the device position, so panning the map
        // searches the new area; the query has an empty keyword and a 3000 m radius.
        LatLng center = aMap.getCameraPosition().target;
        CloudSearch.SearchBound bound = new CloudSearch.SearchBound(new LatLonPoint(center.latitude, center.longitude), SEARCH_RADIUS);
        cloudSearch.searchCloudAsyn(new CloudSearch.Query(CLOUD_TABLE_ID, "", bound));
    }

    @Override
    public void onCloudSearched(CloudResult result, int rCode) {
        // Only result code 1000 with a non-null result is passed on; anything else is logged and
        // the current markers stay.
        if (rCode != 1000 || result == null) {
            DebugLog.d("云图检索失败: " + rCode);
            return;
        }
        MarkerManager.getInstance().relpaceMarks(result.getClouds());
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail detail, int rCode) {
    }

    public void moveCenterTo(LatLng latLng, float zoom) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * 最近一次定位到的城市, 未定位时为空串
     */
    public String getCity() {
        return city;
    }

    /**
     * 最近一次定位到的位置, 未定位时为 null
     */
    public LatLonPoint getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * Receivers must register with LocalBroadcastManager to get these, since the broadcasts stay
     * inside this app process.
     */
    private void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }
}
