/*
 * Assigns FindPasswordActivity's seven view fields by id. Each lookup fails if its view is missing
 * or has the wrong type. The graphical-code image gets a debouncing click listener that calls
 * onClickGraphCode. unbind nulls those fields, removes the listener and clears the target, so a
 * second call throws.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View ivGraphicalCodeView;

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.act_find_passwd_phone, "field 'phoneEditText'", EditText.class);
    target.captureText = Utils.findRequiredViewAsType(source, R.id.act_find_passwd_capture, "field 'captureText'", EditText.class);
    target.getCaptureView = Utils.findRequiredViewAsType(source, R.id.act_find_passwd_get_capture, "field 'getCaptureView'", TextView.class);
    target.passwd1Text = Utils.findRequiredViewAsType(source, R.id.act_find_passwd_pwd1, "field 'passwd1Text'", EditText.class);
    target.passwd2Text = Utils.findRequiredViewAsType(source, R.id.act_find_passwd_pwd2, "field 'passwd2Text'", EditText.class);
    // The description names both the field and the click method, so a missing view reports both in
    // its error.
    view = Utils.findRequiredView(source, R.id.iv_graphical_code, "field 'ivGraphicalCode' and method 'onClickGraphCode'");
    target.ivGraphicalCode = Utils.castView(view, R.id.iv_graphical_code, "field 'ivGraphicalCode'", ImageView.class);
    ivGraphicalCodeView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGraphCode();
      }
    });
    target.etGraphicalCode = Utils.findRequiredViewAsType(source, R.id.et_graphical_code, "field 'etGraphicalCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneEditText = null;
    target.captureText = null;
    target.getCaptureView = null;
    target.passwd1Text = null;
    target.passwd2Text = null;
    target.ivGraphicalCode = null;
    target.etGraphicalCode = null;

    // Removes the listener that holds a reference to target, then drops the view reference.
    ivGraphicalCodeView.setOnClickListener(null);
    ivGraphicalCodeView = null;

    this.target = null;
  }
}
