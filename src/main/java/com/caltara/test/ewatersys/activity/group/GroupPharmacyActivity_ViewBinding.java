/*
 * Wires GroupPharmacyActivity's six view fields to the views in its layout and clears them again.
 * The one-argument constructor uses the window's decor view as the root, and the two-argument one
 * looks up each id under that root with Utils.findRequiredViewAsType, casting the view to the
 * field's type. The quoted field name is passed along so that a lookup failure can name the field.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

public class GroupPharmacyActivity_ViewBinding implements Unbinder {
  private GroupPharmacyActivity target;

  @UiThread
  public GroupPharmacyActivity_ViewBinding(GroupPharmacyActivity target) {
    // The layout must already be set before this runs, or the lookups under the decor view have no
    // views to find.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupPharmacyActivity_ViewBinding(GroupPharmacyActivity target, View source) {
    this.target = target;

    target.benDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'benDownload'", Button.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.btnStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", BarChart.class);
    target.lcvAlarmTrend = Utils.findRequiredViewAsType(source, R.id.lcv_alarm_trend, "field 'lcvAlarmTrend'", LineChart.class);
    target.rvUseParamacy = Utils.findRequiredViewAsType(source, R.id.rv_use_paramacy, "field 'rvUseParamacy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupPharmacyActivity target = this.target;
    // The target is cleared first, so a second call finds null and throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.benDownload = null;
    target.btnStartTimes = null;
    target.btnStopTimes = null;
    target.chart1 = null;
    target.lcvAlarmTrend = null;
    target.rvUseParamacy = null;
  }
}
