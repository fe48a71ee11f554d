/*
 * Connects PocketMoneyActivity's money text to its view in the given layout and clears it on
 * unbind.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class PocketMoneyActivity_ViewBinding<T extends PocketMoneyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PocketMoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted description when the id is missing or the view is not a TextView.
    target.moneyView = Utils.findRequiredViewAsType(source, R.id.act_pocket_money_value, "field 'moneyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyView = null;

    this.target = null;
  }
}
