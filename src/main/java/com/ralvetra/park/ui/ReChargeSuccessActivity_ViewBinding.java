/*
 * Wires the payment-success screen: two TextViews and the exit TextView are copied into the
 * activity's fields, and a click on exit calls the activity's exit method. unbind reverses each
 * step, removing the listener from the view kept in exitView, and throws if called twice.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class ReChargeSuccessActivity_ViewBinding<T extends ReChargeSuccessActivity> implements Unbinder {
  protected T target;

  private View exitView;

  @UiThread
  public ReChargeSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.des_tip, "field 'tipTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTextView'", TextView.class);
    // One lookup serves both the exitBtn field and the click listener, so the same view is cast
    // and kept.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exitBtn' and method 'exit'");
    target.exitBtn = Utils.castView(view, R.id.exit, "field 'exitBtn'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tipTextView = null;
    target.descTextView = null;
    target.exitBtn = null;

    // The listener captures target, so it is detached before the references are dropped.
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
