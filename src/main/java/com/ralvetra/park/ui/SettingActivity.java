/*
 * Settings screen that sends each tapped setting row to an action chosen by the view's id. The
 * actions are logout, opening feedback, three web pages, a confirm dialog for clearing caches, a
 * version dialog and an upgrade check.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.common.DataUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.widget.ConfirmDialog;
import com.tencent.bugly.beta.Beta;

public class SettingActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setActivityTitle("设置");
        addBackButton();
        // Binding runs after setContentView because ButterKnife looks up views in the layout that
        // is already inflated.
        ButterKnife.bind(this);
    }

    /**
     * Compares the clicked view's id against each settings row in turn. A view whose id matches
     * none of them does nothing.
     */
    public void onSettingItemClick(View view) {
        if (view.getId() == R.id.setting_exit) {
            // Logs out, then finishes this screen, so the user leaves settings right after the
            // toast.
            MyApplication.getInstance().logout();
            ToastUtil.showToast("退出成功");
            finish();
        } else if (view.getId() == R.id.setting_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (view.getId() == R.id.setting_terms) {
            WebContainerActivity.startWebActivity(this, "法律条款", NetApi.STATIC_PAGE_TERMS);
        } else if (view.getId() == R.id.setting_about) {
            WebContainerActivity.startWebActivity(this, "关于我们", NetApi.STATIC_PAGE_ABOUT);
        } else if (view.getId() == R.id.setting_guide) {
            WebContainerActivity.startWebActivity(this, "停车指南", NetApi.STATIC_PAGE_GUIDE);
        } else if (view.getId() == R.id.setting_clean) {
            // Cache clearing happens only after the user confirms in a ConfirmDialog. That dialog
            // dismisses itself before it calls the chosen listener.
            final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
            builder.setMessage("确定要清理缓存?");
            builder.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four cleanups run one after another inside the click handler. The toast
                    // appears only after all four have returned.
                    DataUtil.cleanImageCache(getActivity());
                    DataUtil.cleanWebViewCache(getActivity());
                    DataUtil.cleanInternalCache(getActivity());
                    DataUtil.cleanExternalCache(getActivity());
                    ToastUtil.showToast("清理完成");
                }
            });
            // The listener is empty, but ConfirmDialog only attaches a click handler when a
            // listener is given. Without it, the cancel button would still show but tapping it
            // would not close the dialog.
            builder.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            builder.create().show();
        } else if (view.getId() == R.id.setting_version) {
            // The version text is a fixed literal and is not read from the package. The empty
            // positive listener exists so that the OK button dismisses the dialog.
            new ConfirmDialog.Builder(this).setMessage("当前版本：\n\nV1.2(2019042202)").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).create().show();
        } else if (view.getId() == R.id.setting_update) {
            // Asks the Bugly Beta library to check for an app upgrade.
            Beta.checkUpgrade();
        }
    }
}
