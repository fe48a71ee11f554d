/*
 * Connects CarManagerActivity's add button, add-limit text and list to views in the given layout,
 * and unbind clears them again.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class CarManagerActivity_ViewBinding<T extends CarManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CarManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing or the view is of another
    // type.
    target.addCarView = Utils.findRequiredViewAsType(source, R.id.act_car_manager_add_btn, "field 'addCarView'", TextView.class);
    target.addLimitTextView = Utils.findRequiredViewAsType(source, R.id.act_car_manager_add_desc, "field 'addLimitTextView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addCarView = null;
    target.addLimitTextView = null;
    target.listView = null;

    this.target = null;
  }
}
