/*
 * Puts the reset-password success screen's go-login TextView into goLoginTextView on construction
 * and clears it in unbind; the constructor must run first, and unbind can succeed only once.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class ResetPasswordSuccessActivity_ViewBinding<T extends ResetPasswordSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.goLoginTextView = Utils.findRequiredViewAsType(source, R.id.act_go_login, "field 'goLoginTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the repeat call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goLoginTextView = null;

    this.target = null;
  }
}
