/*
 * Butter Knife binding for AddCarActivity, created by ButterKnife.bind(this). The constructor
 * looks up each annotated view by id under source and writes it into the activity's field, and
 * unbind clears those fields again. A required lookup fails with an exception naming the field
 * from the description string when an id is missing or has the wrong type.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class AddCarActivity_ViewBinding<T extends AddCarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // inputLayout and submitView are plain View lookups; the seven boxes are cast to TextView.
    target.inputLayout = Utils.findRequiredView(source, R.id.act_add_car_input_layout, "field 'inputLayout'");
    target.carNum1View = Utils.findRequiredViewAsType(source, R.id.view_car_num_0, "field 'carNum1View'", TextView.class);
    target.carNum2View = Utils.findRequiredViewAsType(source, R.id.view_car_num_1, "field 'carNum2View'", TextView.class);
    target.carNum3View = Utils.findRequiredViewAsType(source, R.id.view_car_num_2, "field 'carNum3View'", TextView.class);
    target.carNum4View = Utils.findRequiredViewAsType(source, R.id.view_car_num_3, "field 'carNum4View'", TextView.class);
    target.carNum5View = Utils.findRequiredViewAsType(source, R.id.view_car_num_4, "field 'carNum5View'", TextView.class);
    target.carNum6View = Utils.findRequiredViewAsType(source, R.id.view_car_num_5, "field 'carNum6View'", TextView.class);
    target.carNum7View = Utils.findRequiredViewAsType(source, R.id.view_car_num_6, "field 'carNum7View'", TextView.class);
    target.submitView = Utils.findRequiredView(source, R.id.act_add_car_submit, "field 'submitView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references held by the activity.
    target.inputLayout = null;
    target.carNum1View = null;
    target.carNum2View = null;
    target.carNum3View = null;
    target.carNum4View = null;
    target.carNum5View = null;
    target.carNum6View = null;
    target.carNum7View = null;
    target.submitView = null;
  }
}
