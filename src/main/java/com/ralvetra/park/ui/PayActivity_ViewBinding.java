/*
 * Wires twelve views of a PayActivity from its layout into the activity's fields, and later clears
 * them again. The constructor looks up each view by id in the source view, using the Butter Knife
 * helper that fails when a required view is missing. It also stores the activity so unbind can
 * reach it. Unbind nulls every field and then the stored target, so it may run only once per
 * binding.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.carNumView = Utils.findRequiredViewAsType(source, R.id.act_pay_car_num, "field 'carNumView'", TextView.class);
    target.inTimeView = Utils.findRequiredViewAsType(source, R.id.act_pay_in_time, "field 'inTimeView'", TextView.class);
    target.payAmtView = Utils.findRequiredViewAsType(source, R.id.act_pay_amt, "field 'payAmtView'", TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.act_pay_duration, "field 'durationView'", TextView.class);
    target.payedAmtView = Utils.findRequiredViewAsType(source, R.id.act_pay_payed_amt, "field 'payedAmtView'", TextView.class);
    target.discountAmtView = Utils.findRequiredViewAsType(source, R.id.act_pay_discount_amt, "field 'discountAmtView'", TextView.class);
    target.realPayAmtView = Utils.findRequiredViewAsType(source, R.id.act_pay_real_pay_amt, "field 'realPayAmtView'", TextView.class);
    target.submitPayView = Utils.findRequiredViewAsType(source, R.id.pay_submit, "field 'submitPayView'", TextView.class);
    target.currentCouponTextView = Utils.findRequiredViewAsType(source, R.id.act_pay_coupon_text, "field 'currentCouponTextView'", TextView.class);
    // The two coupon layouts are fetched without a type check, so they may be any View subclass,
    // while the other ten must be TextView.
    target.couponLayout = Utils.findRequiredView(source, R.id.act_pay_coupon_layout, "field 'couponLayout'");
    target.couponDiscountLayout = Utils.findRequiredView(source, R.id.act_pay_discount_coupon_layout, "field 'couponDiscountLayout'");
    target.couponDiscountTextView = Utils.findRequiredViewAsType(source, R.id.act_pay_discount_coupon_text, "field 'couponDiscountTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carNumView = null;
    target.inTimeView = null;
    target.payAmtView = null;
    target.durationView = null;
    target.payedAmtView = null;
    target.discountAmtView = null;
    target.realPayAmtView = null;
    target.submitPayView = null;
    target.currentCouponTextView = null;
    target.couponLayout = null;
    target.couponDiscountLayout = null;
    target.couponDiscountTextView = null;

    // Dropping the reference lets the activity be collected and makes the guard above fire on
    // reuse.
    this.target = null;
  }
}
