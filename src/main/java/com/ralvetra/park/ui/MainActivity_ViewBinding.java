/*
 * Wires MainActivity's fields and click handlers to views found under a given root view, and
 * undoes that wiring on unbind. The constructor looks up eleven field views by id and casts them
 * to their declared types. It then puts debounced click listeners on seven more views, and each
 * listener forwards to a handler method on the activity. The four act_menu views all route to the
 * same onItemClick, which has to tell them apart by the view it receives. The binder keeps its own
 * references to the clickable views so unbind can detach their listeners, and unbind works only
 * once.
 */
package com.ralvetra.park.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ralvetra.park.R;
import com.ralvetra.park.widget.MainListCheckBoxItem;
import com.ralvetra.park.widget.MainParkDetailView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view. The same holds for the six view
   * fields below.
   */
  private View shanghuView;

  private View guanjiaView;

  private View requestLocationView;

  private View menu0View;

  private View menu1View;

  private View menu2View;

  private View menu3View;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so the layout must contain every one of these ids.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.trafficCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box_map_traffic, "field 'trafficCheckBox'", CheckBox.class);
    target.cdzCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box_map_cdz, "field 'cdzCheckBox'", CheckBox.class);
    target.roadCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box_map_road, "field 'roadCheckBox'", CheckBox.class);
    target.ckCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box_map_ck, "field 'ckCheckBox'", CheckBox.class);
    target.mainParkDetailView = Utils.findRequiredViewAsType(source, R.id.main_park_detail, "field 'mainParkDetailView'", MainParkDetailView.class);
    target.mainMenuPhone = Utils.findRequiredViewAsType(source, R.id.main_menu_phone, "field 'mainMenuPhone'", TextView.class);
    target.mainMenuCarNum = Utils.findRequiredViewAsType(source, R.id.main_menu_carNum, "field 'mainMenuCarNum'", TextView.class);
    target.autoPayItem = Utils.findRequiredViewAsType(source, R.id.main_menu_auto_Pay, "field 'autoPayItem'", MainListCheckBoxItem.class);
    // goRepayLayout is bound as a plain View, with no cast to a narrower type.
    target.goRepayLayout = Utils.findRequiredView(source, R.id.act_main_to_repay_layput, "field 'goRepayLayout'");
    view = Utils.findRequiredView(source, R.id.btn_shanghu, "method 'onShanghuClick'");
    shanghuView = view;
    // The debouncing listener ignores further clicks until a post queued by the accepted click has
    // run, so a quick double tap reaches onShanghuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShanghuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guanjia, "method 'onGuanjiaClick'");
    guanjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuanjiaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_request_location, "method 'requestLoactionAction'");
    requestLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestLoactionAction(p0);
      }
    });
    // All four menu views share onItemClick, and the handler gets the clicked view, so it must
    // branch on that view's id.
    view = Utils.findRequiredView(source, R.id.act_menu_0, "method 'onItemClick'");
    menu0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_menu_1, "method 'onItemClick'");
    menu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_menu_2, "method 'onItemClick'");
    menu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_menu_3, "method 'onItemClick'");
    menu3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here, before it can dereference the view
    // fields it cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.drawer = null;
    target.trafficCheckBox = null;
    target.cdzCheckBox = null;
    target.roadCheckBox = null;
    target.ckCheckBox = null;
    target.mainParkDetailView = null;
    target.mainMenuPhone = null;
    target.mainMenuCarNum = null;
    target.autoPayItem = null;
    target.goRepayLayout = null;

    // The anonymous listeners capture target, so clearing them stops these views from keeping the
    // activity reachable. Each listener is removed before its view reference is dropped, because
    // afterwards the view can no longer be reached.
    shanghuView.setOnClickListener(null);
    shanghuView = null;
    guanjiaView.setOnClickListener(null);
    guanjiaView = null;
    requestLocationView.setOnClickListener(null);
    requestLocationView = null;
    menu0View.setOnClickListener(null);
    menu0View = null;
    menu1View.setOnClickListener(null);
    menu1View = null;
    menu2View.setOnClickListener(null);
    menu2View = null;
    menu3View.setOnClickListener(null);
    menu3View = null;

    this.target = null;
  }
}
