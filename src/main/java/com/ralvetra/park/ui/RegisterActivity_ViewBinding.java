/*
 * Binds RegisterActivity's view fields from a root view. Each id is looked up as required and cast
 * to its field's type. The picture-code image also gets a debouncing click listener that calls
 * onClickGraphCode. unbind reverses this by nulling the fields, removing the listener and dropping
 * the target, so a second unbind throws.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been nulled.
   */
  private View ivGraphicalCodeView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.act_reg_phone, "field 'phoneEditText'", EditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.act_reg_code, "field 'codeEditText'", EditText.class);
    target.password1EditText = Utils.findRequiredViewAsType(source, R.id.act_reg_passwd_1, "field 'password1EditText'", EditText.class);
    target.password2EditText = Utils.findRequiredViewAsType(source, R.id.act_reg_passwd_2, "field 'password2EditText'", EditText.class);
    target.requestCodeView = Utils.findRequiredViewAsType(source, R.id.act_reg_request_code, "field 'requestCodeView'", TextView.class);
    View view;
    // The description string names both the field and the click method; it is used in the error if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_graphical_code, "field 'ivGraphicalCode' and method 'onClickGraphCode'");
    target.ivGraphicalCode = Utils.castView(view, R.id.iv_graphical_code, "field 'ivGraphicalCode'", ImageView.class);
    ivGraphicalCodeView = view;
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
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneEditText = null;
    target.codeEditText = null;
    target.password1EditText = null;
    target.password2EditText = null;
    target.requestCodeView = null;
    target.ivGraphicalCode = null;
    target.etGraphicalCode = null;

    ivGraphicalCodeView.setOnClickListener(null);
    ivGraphicalCodeView = null;

    this.target = null;
  }
}
