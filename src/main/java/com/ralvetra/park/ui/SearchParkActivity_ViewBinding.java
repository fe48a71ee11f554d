/*
 * Looks up the park search screen's input field, result list and empty-state text in the given
 * source view and stores them on the activity; unbind nulls all three and then the target, so any
 * later unbind throws.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class SearchParkActivity_ViewBinding<T extends SearchParkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchParkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw with the quoted field name,
    // so a layout change shows up when the screen binds.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.act_search_park_edittext, "field 'inputEditText'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputEditText = null;
    target.listView = null;
    target.emptyTextView = null;

    this.target = null;
  }
}
