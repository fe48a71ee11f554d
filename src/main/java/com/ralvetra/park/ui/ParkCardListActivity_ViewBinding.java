/*
 * Connects ParkCardListActivity's list, empty-state text and empty container to views in the given
 * layout; unbind clears all three.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class ParkCardListActivity_ViewBinding<T extends ParkCardListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ParkCardListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted description when the id is absent, and the first
    // two also check the view type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyTextView = null;
    target.emptyView = null;

    this.target = null;
  }
}
