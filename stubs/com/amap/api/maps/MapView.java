// Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapView. A map renderer cannot be had: the view
// draws nothing but a plain background, and its AMap keeps markers, camera and listeners as objects.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 地图底色
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEF));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The map is gone with its view: its markers are dropped. */
    public void onDestroy() {
        map.clear();
    }
}
