/*
 * Copies the recharge layout's EditText into the activity's inputText field when constructed and
 * nulls it in unbind, so the activity must not read inputText before binding or after unbinding.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class ReChargeActivity_ViewBinding<T extends ReChargeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReChargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.inputText = Utils.findRequiredViewAsType(source, R.id.act_re_charge_edittext, "field 'inputText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputText = null;

    this.target = null;
  }
}
