/*
 * Connects LoginActivity's phone and password inputs to views in the given layout; unbind sets
 * both back to null.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted text if either id is missing or is not an EditText.
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.act_login_phone, "field 'phoneText'", EditText.class);
    target.passdEditText = Utils.findRequiredViewAsType(source, R.id.act_login_passwd, "field 'passdEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed, because the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneText = null;
    target.passdEditText = null;

    this.target = null;
  }
}
