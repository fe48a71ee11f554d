/*
 * Connects SplashActivity's view fields and click methods to the views of a layout. The
 * constructor finds each required view, assigns the fields and attaches click listeners that
 * forward to the activity. unbind reverses this. The view fields kept here exist only so unbind
 * can detach their listeners.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetra.park.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have been cleared.
   */
  protected T target;

  private View skipView;

  private View actMenu0View;

  private View actMenu1View;

  private View actMenu2View;

  private View actMenu3View;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the layout lacks this id. The description string names the field and method in the
    // error.
    view = Utils.findRequiredView(source, R.id.skip_view, "field 'skipView' and method 'skipAction'");
    // Checks that the found view is a TextView before assigning it.
    target.skipView = Utils.castView(view, R.id.skip_view, "field 'skipView'", TextView.class);
    skipView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipAction(v);
      }
    });
    // Looks up and casts in one call. No listener is attached, so no view reference is kept for
    // unbind.
    target.adImageView = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'adImageView'", ImageView.class);
    // All four menu views forward to the same onItemClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.act_menu_0, "method 'onItemClick'");
    actMenu0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_menu_1, "method 'onItemClick'");
    actMenu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_menu_2, "method 'onItemClick'");
    actMenu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_menu_3, "method 'onItemClick'");
    actMenu3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.skipView = null;
    target.adImageView = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // activity.
    skipView.setOnClickListener(null);
    skipView = null;
    actMenu0View.setOnClickListener(null);
    actMenu0View = null;
    actMenu1View.setOnClickListener(null);
    actMenu1View = null;
    actMenu2View.setOnClickListener(null);
    actMenu2View = null;
    actMenu3View.setOnClickListener(null);
    actMenu3View = null;

    this.target = null;
  }
}
