/*
 * Connects MyTicketActivity's two tab views and sends clicks on either one to onTabClick; unbind
 * detaches both the fields and the listeners.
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

public class MyTicketActivity_ViewBinding<T extends MyTicketActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here because unbind must remove the listeners after the target's fields have been set to
   * null.
   */
  private View commonTabView;

  private View sjTabView;

  @UiThread
  public MyTicketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both tabs call onTabClick, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.act_my_ticket_common_tab, "field 'commonTabView' and method 'onTabClick'");
    target.commonTabView = Utils.castView(view, R.id.act_my_ticket_common_tab, "field 'commonTabView'", TextView.class);
    commonTabView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // calls onTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_my_ticket_sj_tab, "field 'shangjiaTabView' and method 'onTabClick'");
    target.shangjiaTabView = Utils.castView(view, R.id.act_my_ticket_sj_tab, "field 'shangjiaTabView'", TextView.class);
    // The second tab's view is kept as sjTabView, although the target field is named
    // shangjiaTabView.
    sjTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTabView = null;
    target.shangjiaTabView = null;

    // The listeners are cleared so the views no longer call into the activity after unbinding.
    commonTabView.setOnClickListener(null);
    commonTabView = null;
    sjTabView.setOnClickListener(null);
    sjTabView = null;

    this.target = null;
  }
}
