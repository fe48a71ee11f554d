/*
 * Shows the details of the MarkerObj passed to show: its name, free and total spaces, and fee
 * text, plus navigation and payment buttons. show stores the marker and makes the view visible,
 * and the setVisibility override copies visibility into MarkerManager.currentMarker. Both show and
 * hide then call checkIcons after currentMarker has changed. The navigation click reads the stored
 * marker, so show has to run before that button is used.
 */
package com.ralvetra.park.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.ralvetra.park.MarkerObj;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.map.AMapManager;
import com.ralvetra.park.map.MarkerManager;
import com.ralvetra.park.ui.LoginActivity;
import com.ralvetra.park.ui.MainActivity;
import com.ralvetra.park.ui.NaviActivity;
import com.ralvetra.park.ui.PaySelectCarActivity;

public class MainParkDetailView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by show and read by onClick and setVisibility; it stays null until the first show.
     */
    private MarkerObj markerObj;
    private LatLonPoint latLonPoint;
    private TextView  titleTextView;
    private TextView  emptySiteView;
    private TextView  allSiteView;
    private View goNaviView;
    private TextView  priceTextView;
    private View priceTitleView;
    private View goPayView;

    public MainParkDetailView(Context context) {
        this(context, null);
    }

    public MainParkDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_main_park_detail, this);

        titleTextView  = findViewById(R.id.layout_main_park_detail_title);
        emptySiteView  = findViewById(R.id.layout_main_park_detail_empty_site);
        allSiteView    = findViewById(R.id.layout_main_park_detail_all_site);
        goNaviView    = findViewById(R.id.layout_main_park_detail_go_navi);
        priceTextView = findViewById(R.id.layout_main_park_detail_price);
        priceTitleView = findViewById(R.id.layout_main_park_detail_price_title);
        goPayView = findViewById(R.id.layout_main_park_detail_go_pay);

        goNaviView.setOnClickListener(this);
        goPayView.setOnClickListener(this);
    }

    public void show(MarkerObj markerObj) {
        this.markerObj = markerObj;
        this.latLonPoint = markerObj.getLatLng();
        titleTextView.setText("" + markerObj.getName());
        emptySiteView.setText("空余车位: ");
        // setText resets the field to the plain label, then append adds the count coloured with
        // appColor and the plain unit after it.
        emptySiteView.append(StringUtil.getColorfulString(""+markerObj.getAllFreeSpaces(), getContext().getResources().getColor(R.color.appColor)));
        emptySiteView.append("个");

        allSiteView.setText("    总车位: ");
        allSiteView.append(StringUtil.getColorfulString(""+markerObj.getCarSpaceSize(), getContext().getResources().getColor(R.color.appColor)));
        allSiteView.append("个");

        String prices = markerObj.getFeeScale();
        if (!StringUtil.isEmpty(prices)) {
            // The fee text may contain the two characters backslash and n; these become real line
            // breaks. Example: data written as "A\nB" is shown on two lines.
            prices = prices.replace("\\n", "\n");
        }
        else {
            prices = "";
        }
        priceTextView.setText(prices);
        // The view becomes VISIBLE only after markerObj is assigned, so the override records the
        // new marker as the current one.
        setVisibility(View.VISIBLE);
        // The price title is shown only when there is fee text.
        if (StringUtil.isEmpty(prices)) {
            priceTitleView.setVisibility(View.GONE);
        }
        else {
            priceTitleView.setVisibility(View.VISIBLE);
        }

        MarkerManager.getInstance().checkIcons();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            MarkerManager.getInstance().currentMarker = markerObj;
        }
        else {
            MarkerManager.getInstance().currentMarker = null;
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        // checkIcons runs after currentMarker has been cleared, so it sees no current marker.
        MarkerManager.getInstance().checkIcons();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_main_park_detail_go_navi) {
            Intent intent  = new Intent(getContext(), NaviActivity.class);
            // NaviActivity receives the marker point under desPoint, the marker name under
            // address, and the last known location under srcPoint.
            intent.putExtra("desPoint", markerObj.getLatLng());
            intent.putExtra("address", markerObj.getName());
            intent.putExtra("srcPoint", AMapManager.getInstance().getLastKnownLocation());
            getContext().startActivity(intent);
        }

        else if (v.getId() == R.id.layout_main_park_detail_go_pay) {
            // 判读登陆
            if (MyApplication.getInstance().isLogin()) {
                // A logged-in user goes straight to PaySelectCarActivity; otherwise a toast is
                // shown and login is opened.
                Intent intent = new Intent(getContext(), PaySelectCarActivity.class);
                getContext().startActivity(intent);
            } else {
                ToastUtil.showToast("请先登录");
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // Only an Activity can receive a result, so REQUEST_CODE_LOGIN is used only then. Any
                // other context launches login without a result.
                if (getContext() instanceof  Activity) {
                    ((Activity)getContext()).startActivityForResult(intent, MainActivity.REQUEST_CODE_LOGIN);
                }
                else {
                    getContext().startActivity(intent);
                }
            }
        }

    }
}
