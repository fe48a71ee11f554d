/*
 * Connects PaySelectCarActivity's list field to the layout's list view and clears it on unbind.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class PaySelectCarActivity_ViewBinding<T extends PaySelectCarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PaySelectCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted text if the layout lacks the id or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
