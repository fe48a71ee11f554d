/*
 * Binds MyWalletActivity's two text views and puts debounced click listeners on the two wallet
 * layouts, which forward to onMoneyClick and onCardRechargeClick. unbind clears the fields and
 * removes those listeners, and it works only once.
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

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listener. The same is true of the next field.
   */
  private View moneyLayoutView;

  private View cardRechargeLayoutView;

  @UiThread
  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.myMoneyView = Utils.findRequiredViewAsType(source, R.id.act_my_wallet_money, "field 'myMoneyView'", TextView.class);
    target.myTicketView = Utils.findRequiredViewAsType(source, R.id.my_wallet_ticket, "field 'myTicketView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_wallet_money, "method 'onMoneyClick'");
    moneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoneyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_wallet_card_recharge, "method 'onCardRechargeClick'");
    cardRechargeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardRechargeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myMoneyView = null;
    target.myTicketView = null;

    // The listeners capture target, so removing them stops these views from keeping the activity
    // reachable.
    moneyLayoutView.setOnClickListener(null);
    moneyLayoutView = null;
    cardRechargeLayoutView.setOnClickListener(null);
    cardRechargeLayoutView = null;

    this.target = null;
  }
}
