/*
 * Forwards resume, pause, state saving and destroy from the page to the subclass's map view.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.amap.api.maps.MapView;

/**
 * 带地图的页面: 把页面的生命周期转给地图.
 * MapView 在子类 setContentView 之后才有, 所以 onCreate 由子类在拿到 MapView 后调用 mapView.onCreate(savedInstanceState).
 */
public abstract class MapBaseActivity extends BaseActivity {

    /**
     * Must not return null in any of the callbacks below, since each one calls into the returned
     * view.
     */
    @NonNull
    protected abstract MapView getMapView();

    @Override
    protected void onResume() {
        super.onResume();
        getMapView().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getMapView().onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMapView().onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the base class tears the page down, the reverse of the other
        // callbacks, which call super first.
        getMapView().onDestroy();
        super.onDestroy();
    }
}
