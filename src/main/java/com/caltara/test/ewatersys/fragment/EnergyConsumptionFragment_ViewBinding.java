/*
 * Connects EnergyConsumptionFragment's eight view fields to the views with the matching ids in a
 * given root, and unbind later sets them all back to null. Each lookup throws if its id is missing
 * or the view has another type, so the layout must contain all eight views.
 */
package com.caltara.test.ewatersys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.tencent.smtt.sdk.WebView;

/**
 * 能耗统计 ButterKnife 自动绑定
 */
public class EnergyConsumptionFragment_ViewBinding implements Unbinder {
  private EnergyConsumptionFragment target;

  @UiThread
  public EnergyConsumptionFragment_ViewBinding(EnergyConsumptionFragment target, View source) {
    this.target = target;

    // The string names the field, and it is used in the message when the lookup fails.
    target.btnDownLoad = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownLoad'", Button.class);
    target.assestHorizontalBar = Utils.findRequiredViewAsType(source, R.id.assest_horizontal_bar, "field 'assestHorizontalBar'", HorizontalBarChart.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.lcv_assest_count, "field 'webView'", WebView.class);
    target.energyConsumptionTop = Utils.findRequiredViewAsType(source, R.id.energy_consumption_top, "field 'energyConsumptionTop'", RecyclerView.class);
    target.rvUseParamacy = Utils.findRequiredViewAsType(source, R.id.rv_use_paramacy, "field 'rvUseParamacy'", LineChart.class);
    target.energyConsumptionBottom = Utils.findRequiredViewAsType(source, R.id.energy_consumption_bottom, "field 'energyConsumptionBottom'", RecyclerView.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.btnStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyConsumptionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the fragment, and the
    // fragment no longer holds the views.
    this.target = null;

    target.btnDownLoad = null;
    target.assestHorizontalBar = null;
    target.webView = null;
    target.energyConsumptionTop = null;
    target.rvUseParamacy = null;
    target.energyConsumptionBottom = null;
    target.btnStartTimes = null;
    target.btnStopTimes = null;
  }
}
