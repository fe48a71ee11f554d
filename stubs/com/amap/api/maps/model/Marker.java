// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Marker. There is no renderer: a marker is
// an object kept by its AMap (see AMap.getMapScreenMarkers and AMap.performMarkerClick).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private BitmapDescriptor icon;
    private Object object;
    private boolean visible = true;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.icon = options.getIcon();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDraggable(boolean draggable) {
    }

    /** Takes the marker off its map. */
    public void destroy() {
        map.removeMarker(this);
    }
}
