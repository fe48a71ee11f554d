/*
 * Assigns NaviActivity's navigation view from the layout by id and clears it on unbind, which
 * throws if called a second time.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.ralvetra.park.R;

public class NaviActivity_ViewBinding<T extends NaviActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NaviActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if navi_view is missing or is not an AMapNaviView.
    target.aMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'aMapNaviView'", AMapNaviView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aMapNaviView = null;

    this.target = null;
  }
}
