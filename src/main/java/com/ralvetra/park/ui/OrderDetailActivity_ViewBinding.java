/*
 * Connects OrderDetailActivity's annotated view fields to views found inside a source view, and
 * clears them again on unbind. The constructor looks up each id and assigns the matching field on
 * the target. unbind sets every one of those fields to null and then drops the target, so the
 * bound views are no longer reachable through the activity. The target reference also records
 * whether binding is still active, which is why a second unbind throws.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

@SuppressWarnings("ALL")
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view to TextView; the quoted
    // description names the field so that a missing or wrongly typed view can be reported by name.
    target.parkNameView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_park_name, "field 'parkNameView'", TextView.class);
    target.orderStatusView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_order_status, "field 'orderStatusView'", TextView.class);
    target.inTimeView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_in_time, "field 'inTimeView'", TextView.class);
    target.outTimeView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_out_time, "field 'outTimeView'", TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_duration, "field 'durationView'", TextView.class);
    target.cardNumView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_car_num, "field 'cardNumView'", TextView.class);
    target.payAmtView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_pay_amt, "field 'payAmtView'", TextView.class);
    target.couponView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_coupon, "field 'couponView'", TextView.class);
    target.realAmtView = Utils.findRequiredViewAsType(source, R.id.act_order_detail_real_amt, "field 'realAmtView'", TextView.class);
    // containerView only needs to be a View, so it is looked up without a type cast.
    target.containerView = Utils.findRequiredView(source, R.id.act_order_detail_container, "field 'containerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parkNameView = null;
    target.orderStatusView = null;
    target.inTimeView = null;
    target.outTimeView = null;
    target.durationView = null;
    target.cardNumView = null;
    target.payAmtView = null;
    target.couponView = null;
    target.realAmtView = null;
    target.containerView = null;

    // Clearing the reference last lets the check above catch repeated calls.
    this.target = null;
  }
}
