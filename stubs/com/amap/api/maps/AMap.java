// Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMap (the map controller behind a MapView).
// A renderer cannot be had, so nothing is drawn: the map keeps its markers, camera, traffic flag and
// listeners as plain objects. Since there is nothing on screen to tap, performMarkerClick and
// performMapClick let a test tap a marker or the map as a user would.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    // 与 SDK 一致, 地图初始显示北京(天安门), 缩放级别 10
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private boolean trafficEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    AMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Called by Marker.destroy (stand-in only). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    /** The markers on the map (no screen here, so every marker the map holds). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera at once; the camera listener hears the change and its end, as after a user's pan. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    /**
     * A user's tap on a marker (stand-in only). Only a visible marker of this map can be tapped.
     *
     * @return whether the marker listener took the tap
     */
    public boolean performMarkerClick(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            throw new IllegalArgumentException("marker is not shown on this map");
        }
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /** A user's tap on the map, off any marker (stand-in only). */
    public void performMapClick(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }
}
