/*
 * Connects a ParkCardRechargeActivity to its layout: the constructor stores six required views,
 * found under source by id, in the activity's fields, and unbind sets those fields and the target
 * to null, failing if it is called twice.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class ParkCardRechargeActivity_ViewBinding<T extends ParkCardRechargeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ParkCardRechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type; this
    // binding sets no listeners, so unbind has only fields to clear.
    target.carNumTextView = Utils.findRequiredViewAsType(source, R.id.act_park_card_recharge_car_num, "field 'carNumTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.act_park_card_recharge_type, "field 'typeTextView'", TextView.class);
    target.parkNameTextView = Utils.findRequiredViewAsType(source, R.id.act_park_card_recharge_park_name, "field 'parkNameTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.act_park_card_recharge_value, "field 'valueTextView'", EditText.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.act_park_card_recharge_amount, "field 'amountTextView'", TextView.class);
    target.realAmountTextView = Utils.findRequiredViewAsType(source, R.id.act_park_card_recharge_real_amount, "field 'realAmountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null, a repeat call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carNumTextView = null;
    target.typeTextView = null;
    target.parkNameTextView = null;
    target.valueTextView = null;
    target.amountTextView = null;
    target.realAmountTextView = null;

    // Dropping the target is what makes a later unbind fail at the null check.
    this.target = null;
  }
}
