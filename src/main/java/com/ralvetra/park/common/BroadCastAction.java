package com.ralvetra.park.common;

/**
 * 应用内广播(LocalBroadcastManager)的 action
 */
public class BroadCastAction {

    /** 地图被点击 */
    public static final String BROADCAST_ACTION_ON_MAP_CLICK = "com.ralvetra.park.action.ON_MAP_CLICK";
    /** Marker被点击, extra "marker" 为 MarkerObj */
    public static final String BROADCAST_ACTION_ON_MARKER_CLICK = "com.ralvetra.park.action.ON_MARKER_CLICK";
    /** 获取到详细位置, extra "location" 为 PositionEntity */
    public static final String BROADCAST_ACTION_ON_OBTAIN_LOCATION = "com.ralvetra.park.action.ON_OBTAIN_LOCATION";
}
