/*
 * Connects a ParkBookActivity to its layout: the constructor looks up each required view under
 * source by id, stores it typed in the activity's fields, and hooks the pay button and the
 * start-time row to the activity's click methods. unbind reverses this by nulling those fields,
 * detaching both listeners and dropping the target, and can succeed only once per binding.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetra.park.R;
import com.ralvetra.park.widget.ChooseCarNumberView;

public class ParkBookActivity_ViewBinding<T extends ParkBookActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the pay button's listener, because unbind nulls the activity's
   * mBtnPay field before it reaches the listeners.
   */
  private View btnPayView;

  private View layoutChooseStartTimeView;

  @UiThread
  public ParkBookActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view has another type; the
    // quoted text names the field in that error.
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mEtParkDuration = Utils.findRequiredViewAsType(source, R.id.et_park_duration, "field 'mEtParkDuration'", EditText.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mEtParkName = Utils.findRequiredViewAsType(source, R.id.et_park_name, "field 'mEtParkName'", AutoCompleteTextView.class);
    target.mTvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mTvPayPrice'", TextView.class);
    // Found as a plain View first so that the same instance can be cast for the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClickPay'");
    target.mBtnPay = Utils.castView(view, R.id.btn_pay, "field 'mBtnPay'", Button.class);
    btnPayView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls onClickPay
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay();
      }
    });
    target.mChooseCarNumber = Utils.findRequiredViewAsType(source, R.id.choose_card_number, "field 'mChooseCarNumber'", ChooseCarNumberView.class);
    // This row gets only a listener and no activity field.
    view = Utils.findRequiredView(source, R.id.layout_choose_start_time, "method 'onClickChooseStartTime'");
    layoutChooseStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseStartTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or any call after the target is cleared, fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTips = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mEtParkDuration = null;
    target.mTvTotalPrice = null;
    target.mEtParkName = null;
    target.mTvPayPrice = null;
    target.mBtnPay = null;
    target.mChooseCarNumber = null;

    btnPayView.setOnClickListener(null);
    btnPayView = null;
    layoutChooseStartTimeView.setOnClickListener(null);
    layoutChooseStartTimeView = null;

    this.target = null;
  }
}
