/*
 * Binds ProductionItemActivity's view fields by resource id and clears them again on unbind. The
 * one-argument constructor uses the activity window's decor view as the root to search. Each
 * lookup requires the view to exist and to have the stated type, and it fails with the field name
 * in the message otherwise. unbind can run only once, because it drops its target reference before
 * clearing the fields.
 */
package com.caltara.test.ewatersys.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.tencent.smtt.sdk.WebView;

public class ProductionItemActivity_ViewBinding implements Unbinder {
  private ProductionItemActivity target;

  @UiThread
  public ProductionItemActivity_ViewBinding(ProductionItemActivity target) {
    // Searching from the decor view needs the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductionItemActivity_ViewBinding(ProductionItemActivity target, View source) {
    this.target = target;

    target.totalBarTitle = Utils.findRequiredViewAsType(source, R.id.total_bar_title, "field 'totalBarTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnWaterStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_water_start_times, "field 'btnWaterStartTimes'", Button.class);
    target.btnWaterStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_water_stop_times, "field 'btnWaterStopTimes'", Button.class);
    target.switchCurrent = Utils.findRequiredViewAsType(source, R.id.switch_current, "field 'switchCurrent'", ToggleButton.class);
    target.wbProductionItem = Utils.findRequiredViewAsType(source, R.id.wb_production_item, "field 'wbProductionItem'", WebView.class);
    target.rvParam = Utils.findRequiredViewAsType(source, R.id.rv_param, "field 'rvParam'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductionItemActivity target = this.target;
    // A second call finds target null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalBarTitle = null;
    target.ivBack = null;
    target.btnWaterStartTimes = null;
    target.btnWaterStopTimes = null;
    target.switchCurrent = null;
    target.wbProductionItem = null;
    target.rvParam = null;
  }
}
