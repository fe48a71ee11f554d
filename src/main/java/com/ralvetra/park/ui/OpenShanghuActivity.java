/*
 * Shows a fixed layout with the shop title and a back button; the page has no other logic.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;

import com.ralvetra.park.R;

/**
 * 未安装闪库商城APP时的提示页
 */
public class OpenShanghuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_shanghu);
        setActivityTitle("闪库商城");
        addBackButton();
    }
}
