/*
 * Plans a driving route to the point passed in the intent, shows it in the navigation view and
 * forwards the page lifecycle to that view. onCreate binds the views, reads the extras, sets the
 * title and asks the shared AMapNavi instance for a route. If the request returns false, a toast
 * is shown and nothing else happens.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ralvetra.park.R;
import com.ralvetra.park.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航到停车点. extras: "desPoint" 终点(LatLonPoint), "srcPoint" 起点(LatLonPoint, 没有时从当前位置出发), "address" 终点名称
 */
public class NaviActivity extends BaseActivity {

    @BindView(R.id.navi_view)
    AMapNaviView aMapNaviView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        addBackButton();
        // Binding must come before the next line uses aMapNaviView.
        ButterKnife.bind(this);
        aMapNaviView.onCreate(savedInstanceState);

        LatLonPoint desPoint = getIntent().getParcelableExtra("desPoint");
        LatLonPoint srcPoint = getIntent().getParcelableExtra("srcPoint");
        String address = getIntent().getStringExtra("address");
        setActivityTitle(address == null ? "导航" : address);

        List<NaviLatLng> to = new ArrayList<>();
        // desPoint is used directly, so callers must always supply it.
        to.add(new NaviLatLng(desPoint.getLatitude(), desPoint.getLongitude()));
        AMapNavi aMapNavi = AMapNavi.getInstance(getApplicationContext());
        boolean ok;
        if (srcPoint == null) {
            // Without a start point, this overload takes only destinations, so the route starts
            // from the current position; no waypoints are passed.
            ok = aMapNavi.calculateDriveRoute(to, null, PathPlanningStrategy.DRIVING_DEFAULT);
        } else {
            List<NaviLatLng> from = new ArrayList<>();
            from.add(new NaviLatLng(srcPoint.getLatitude(), srcPoint.getLongitude()));
            // With a start point, the overload that takes both a start and a destination is used,
            // and each list holds one point.
            ok = aMapNavi.calculateDriveRoute(from, to, null, PathPlanningStrategy.DRIVING_DEFAULT);
        }
        if (!ok) {
            ToastUtil.showToast("路线规划失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        aMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        aMapNaviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        aMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super is called, in the same order as MapBaseActivity.
        aMapNaviView.onDestroy();
        super.onDestroy();
    }
}
