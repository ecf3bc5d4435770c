/*
 * Fills the activity's view fields and clears them again. Each constructor looks up every view by
 * id under a root view, checks its type and assigns it to the activity, and unbind sets those
 * fields back to null.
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

public class ProductionEquipmentItemActivity_ViewBinding implements Unbinder {
  private ProductionEquipmentItemActivity target;

  @UiThread
  public ProductionEquipmentItemActivity_ViewBinding(ProductionEquipmentItemActivity target) {
    // The window's decor view is used as the root, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductionEquipmentItemActivity_ViewBinding(ProductionEquipmentItemActivity target,
      View source) {
    this.target = target;

    // The quoted field name is the description passed along for error reporting when a view with
    // this id cannot be found or cast to the given class.
    target.totalBarTitle = Utils.findRequiredViewAsType(source, R.id.total_bar_title, "field 'totalBarTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnWaterStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_water_start_times, "field 'btnWaterStartTimes'", Button.class);
    target.btnWaterStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_water_stop_times, "field 'btnWaterStopTimes'", Button.class);
    target.switchCurrent = Utils.findRequiredViewAsType(source, R.id.switch_current, "field 'switchCurrent'", ToggleButton.class);
    target.wbProductionItem = Utils.findRequiredViewAsType(source, R.id.wb_production_item, "field 'wbProductionItem'", WebView.class);
    target.rvParam = Utils.findRequiredViewAsType(source, R.id.rv_param, "field 'rvParam'", RecyclerView.class);
    target.rvProductionItemTop = Utils.findRequiredViewAsType(source, R.id.rv_production_item_top, "field 'rvProductionItemTop'", RecyclerView.class);
    target.rvProductionItemBottom = Utils.findRequiredViewAsType(source, R.id.rv_production_item_bottom, "field 'rvProductionItemBottom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductionEquipmentItemActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops holding the
    // activity.
    this.target = null;

    target.totalBarTitle = null;
    target.ivBack = null;
    target.btnWaterStartTimes = null;
    target.btnWaterStopTimes = null;
    target.switchCurrent = null;
    target.wbProductionItem = null;
    target.rvParam = null;
    target.rvProductionItemTop = null;
    target.rvProductionItemBottom = null;
  }
}
