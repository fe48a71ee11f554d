/*
 * Connects MyScoreActivity's total score text and list to views in the given layout; unbind sets
 * both back to null.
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

public class MyScoreActivity_ViewBinding<T extends MyScoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyScoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type fails with the quoted field description.
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.act_score_total, "field 'scoreView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scoreView = null;
    target.listView = null;

    this.target = null;
  }
}
