/*
 * Wraps the page's toolbar so activities can show a back button and add right-side menu items
 * without touching the toolbar directly.
 */
package com.ralvetra.park.common;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralvetra.park.R;

/**
 * 页面顶部 Toolbar(R.id.toolbar) 的返回按钮和右侧菜单
 */
public class ToolbarHelper {

    private Toolbar toolbar;
    private View.OnClickListener navigationListener;

    private ToolbarHelper(Toolbar toolbar, View.OnClickListener navigationListener) {
        this.toolbar = toolbar;
        this.navigationListener = navigationListener;
    }

    /**
     * Looks up R.id.toolbar in the activity's current layout, so call it after setContentView; the
     * listener is stored for setNavigationIcon.
     */
    public static ToolbarHelper buildFromActivity(Activity activity, View.OnClickListener navigationListener) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        return new ToolbarHelper(toolbar, navigationListener);
    }

    /**
     * 显示左侧导航(返回)按钮, 点击交给 navigationListener
     */
    public void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
        // The stored listener is attached only here, so the toolbar gets no navigation click
        // handling until this is called.
        toolbar.setNavigationOnClickListener(navigationListener);
    }

    /**
     * 右侧添加一个始终显示的菜单项
     *
     * @param icon 图标资源, 0 表示只显示文字
     */
    public void addRightMenu(int id, CharSequence title, int icon, MenuItem.OnMenuItemClickListener listener) {
        // Each call adds another item; ids are not checked for duplicates, and Menu.NONE leaves
        // the group and order unset.
        MenuItem item = toolbar.getMenu().add(Menu.NONE, id, Menu.NONE, title);
        if (icon != 0) {
            item.setIcon(icon);
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(listener);
    }
}
