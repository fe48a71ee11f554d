/*
 * Keeps one shared list of map markers built from cloud search items, and picks each marker's icon
 * from its type, its ratio of free spaces and whether it matches currentMarker. relpaceMarks
 * destroys every tracked marker and rebuilds the list through addMarker(CloudItem). That method
 * reads custom fields into a MarkerObj, skips types whose map layer is switched off in
 * MyApplication, and places the marker on the map returned by AMapManager. checkIcons re-runs the
 * icon choice over the tracked markers, so it must be called after currentMarker changes for the
 * highlight to move. checkMarks instead diffs the tracked markers against new items by ID.
 */
package com.ralvetra.park.map;

import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;
import com.ralvetra.park.MarkerObj;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.common.DebugLog;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.support.DiffUtil;
import com.ralvetra.park.common.support.ListUpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarkerManager {
    private static MarkerManager instance;

    private MarkerManager() {

    }

    /**
     * Marker data treated as selected: a marker whose ID equals this object's non-empty ID gets
     * the highlighted icon. Changing this field alters nothing on the map until checkIcons runs.
     */
    public MarkerObj currentMarker;

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static MarkerManager getInstance() {
        if (instance == null) {
            instance = new MarkerManager();
        }
        return instance;
    }

    /**
     * Only markers created through addMarker(CloudItem) are tracked here. The public
     * addMarker(LatLng, MarkerObj) puts a marker on the map without adding it to this list, so
     * relpaceMarks and checkIcons never touch markers added that way.
     */
    private List<Marker> markers = new CopyOnWriteArrayList<Marker>();

    public Marker addMarker(LatLng place, MarkerObj obj) {
        MarkerOptions markerOptions = new MarkerOptions();                                                                           //在地图上标记位置的图标
        int drawable = getIconDrawable(obj);
        // The anchor places the icon's horizontal centre, at a point 98% of the way down the icon,
        // on the position, so the pin's tip rather than its middle marks the place.
        markerOptions
                .anchor(0.5f, 0.98f)
                .icon(BitmapDescriptorFactory
                        .fromResource(drawable));
        markerOptions.position(place);
        Marker marker = AMapManager.getInstance().getAMap().addMarker(markerOptions);
        return marker;
    }

    /**
     * Type "2" always gets the charging icon. Type "1" and every other type use a free-space
     * ratio: free spaces times 10 divided by total spaces, cut down to an int. For example, 7 free
     * of 10 gives 7 (green), 5 of 9 gives 5.55, cut to 5 (orange), and 3 of 10 gives 3 (red).
     */
    private int getIconDrawable(MarkerObj obj) {
        int drawable = R.drawable.map_marker_road_park_red;                                                  //图标
        if ("1".equals(obj.getType())) {
            if (currentMarker != null && !StringUtil.isEmpty(currentMarker.getId()) && currentMarker.getId().equals(obj.getId())) {
                drawable = R.drawable.map_marker_park_blue;
            } else {
                // Checking both counts first avoids dividing by zero and sends a car park with no
                // free spaces straight to the red icon.
                if (obj.getAllFreeSpaces() != 0 && obj.getCarSpaceSize() != 0) {
                    int ration = (int) (1f * obj.getAllFreeSpaces() * 10 / obj.getCarSpaceSize());
                    if (ration >= 6) {
                        drawable = R.drawable.map_marker_park_green;
                    } else if (ration > 3) {
                        drawable = R.drawable.map_marker_park_orange;
                    } else {
                        drawable = R.drawable.map_marker_park_red;
                    }
                } else {
                    drawable = R.drawable.map_marker_park_red;
                }
            }
        } else if ("2".equals(obj.getType())) {
            drawable = R.drawable.map_marker_charge;
        } else {
            if (currentMarker != null && !StringUtil.isEmpty(currentMarker.getId()) && currentMarker.getId().equals(obj.getId())) {
                drawable = R.drawable.map_marker_road_park;
            } else {
                // For types other than "1" and "2", a ratio of 3 or less, or a zero count, keeps
                // the red road icon set as the default at the top.
                if (obj.getAllFreeSpaces() != 0 && obj.getCarSpaceSize() != 0) {
                    int ration = (int) (1f * obj.getAllFreeSpaces() * 10 / obj.getCarSpaceSize());
                    if (ration >= 6) {
                        drawable = R.drawable.map_marker_road_park_green;
                    } else if (ration > 3) {
                        drawable = R.drawable.map_marker_road_park_orange;
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * Each marker's MarkerObj is read back from getObject, where addMarker(CloudItem) stored it.
     * An exception for one marker is swallowed, so the remaining markers still get their icons.
     */
    public void checkIcons() {
        for (final Marker current : markers) {
            MarkerObj obj = (MarkerObj) current.getObject();
            try {
                current.setIcon(BitmapDescriptorFactory
                        .fromResource(getIconDrawable(obj)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every tracked marker is destroyed before the list is cleared, and then the new items are
     * added in order. Items filtered out by the layer switches are not placed and not tracked.
     */
    public void relpaceMarks(ArrayList<CloudItem> points) {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        for (CloudItem point : points) {
            addMarker(point);
        }
    }

    /**
     * Missing custom fields fall back to defaults: type "0", zero counts and an empty fee scale.
     * So a missing or non-numeric count becomes 0 and the marker takes the red icon.
     */
    private synchronized void addMarker(CloudItem point) {
        final MarkerObj obj = new MarkerObj();
        obj.setName(point.getTitle());
        obj.setAddress(point.getSnippet());
        obj.setLatLng(point.getLatLonPoint());
        obj.setId(point.getID());
        obj.setType(getValueFromCustomFied(point.getCustomfield(), "type", "0"));
        obj.setAllFreeSpaces(parseString2Int(getValueFromCustomFied(point.getCustomfield(), "allFreeSpaces", "0")));
        obj.setCarSpaceSize(parseString2Int(getValueFromCustomFied(point.getCustomfield(), "carSpaceSize", "0")));
        obj.setFeeScale(getValueFromCustomFied(point.getCustomfield(), "feeScale", ""));
        //基本条件检查
        if ("0".endsWith(obj.getType())   //路边
                && !MyApplication.getInstance().isMapRoadSeleted()) {
            return;
        }
        if ("1".endsWith(obj.getType())   //停车场
                && !MyApplication.getInstance().isMapChangkuSeleted()) {
            return;
        }
        if ("2".endsWith(obj.getType())   //充电
                && !MyApplication.getInstance().isMapChargeSeleted()) {
            return;
        }
        Marker m = addMarker(convertPointToLatlng(point.getLatLonPoint()), obj);
        // Storing the MarkerObj on the marker lets checkIcons and checkMarks recover its type,
        // counts and ID later.
        m.setObject(obj);
        m.setDraggable(false);
        markers.add(m);
    }

    /**
     * Returns 0 for null, empty or non-numeric text; for example, "12a" gives 0.
     */
    private int parseString2Int(String value) {
        int result = 0;
        try {
            result = Integer.valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns def when the map is null or the value is missing or empty. Callers therefore always
     * get either def or a non-empty string.
     */
    private String getValueFromCustomFied(HashMap<String, String> filed, String name, String def) {
        if (filed == null)
            return def;
        String value = filed.get(name);
        if (TextUtils.isEmpty(value)) {
            value = def;
        }
        return value;
    }

    /**
     * Matches old markers to new items by ID through DiffUtil, with move detection off. Insertions
     * go to addMarker(CloudItem), which applies the layer filters and appends to the end of the
     * list.
     */
    private void checkMarks(final ArrayList<CloudItem> newPoints) {
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return MarkerManager.this.markers.size();
            }

            @Override
            public int getNewListSize() {
                return newPoints.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Marker m = MarkerManager.this.markers.get(oldItemPosition);
                Object obj = m.getObject();
                if (obj != null && obj instanceof MarkerObj) {
                    return newPoints.get(newItemPosition).getID().equals(((MarkerObj) obj).getId());
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Every matched pair is reported as changed, which has no effect here because
                // onChanged does nothing.
                return false;
            }
        }, false).dispatchUpdatesTo(new ListUpdateCallback() {

            @Override
            public void onInserted(int position, int count) {
                for (int i = 0; i < count; i++) {
                    addMarker(newPoints.get(position + i));
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                for (int i = 0; i < count; i++) {
                    Marker m = MarkerManager.this.markers.get(position);
                    m.setVisible(false);
                    DebugLog.d("remove marker:" + m.getObject());
                }
                Iterator<Marker> iterator = MarkerManager.this.markers.iterator();
                while (iterator.hasNext()) {
                    Marker marker = iterator.next();
                    if (!marker.isVisible()) {
                        iterator.remove();
                        marker.destroy();
                    }
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
            }
        });
    }

    private LatLng convertPointToLatlng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

}
