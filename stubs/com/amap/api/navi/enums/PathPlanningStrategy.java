// Stand-in for the AMap navigation SDK's com.amap.api.navi.enums.PathPlanningStrategy (route strategies).
package com.amap.api.navi.enums;

public class PathPlanningStrategy {
    /** 速度优先 */
    public static final int DRIVING_DEFAULT = 0;
}
