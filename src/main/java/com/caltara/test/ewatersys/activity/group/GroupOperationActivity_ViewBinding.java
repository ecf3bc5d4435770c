/*
 * Connects GroupOperationActivity's seven annotated view fields to views found by id, and clears
 * them again on unbind. The fields are assigned directly from this same package, so they cannot be
 * private.
 */
package com.caltara.test.ewatersys.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class GroupOperationActivity_ViewBinding implements Unbinder {
  private GroupOperationActivity target;

  @UiThread
  public GroupOperationActivity_ViewBinding(GroupOperationActivity target) {
    // With no view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupOperationActivity_ViewBinding(GroupOperationActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type; the quoted field name only
    // labels the error raised when the view is missing.
    target.benDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'benDownload'", Button.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.btnStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
    target.pcvPharmaceuticals = Utils.findRequiredViewAsType(source, R.id.pcv_pharmaceuticals, "field 'pcvPharmaceuticals'", PieChart.class);
    target.lcvAlarmTrend = Utils.findRequiredViewAsType(source, R.id.lcv_alarm_trend, "field 'lcvAlarmTrend'", LineChart.class);
    target.lcvCostTrands = Utils.findRequiredViewAsType(source, R.id.lcv_cost_trands, "field 'lcvCostTrands'", LineChart.class);
    target.rvUseParamacy = Utils.findRequiredViewAsType(source, R.id.rv_use_paramacy, "field 'rvUseParamacy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupOperationActivity target = this.target;
    // Only one unbind is allowed; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.benDownload = null;
    target.btnStartTimes = null;
    target.btnStopTimes = null;
    target.pcvPharmaceuticals = null;
    target.lcvAlarmTrend = null;
    target.lcvCostTrands = null;
    target.rvUseParamacy = null;
  }
}
