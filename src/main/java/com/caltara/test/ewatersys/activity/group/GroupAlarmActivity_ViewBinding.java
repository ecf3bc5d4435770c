/*
 * Fills GroupAlarmActivity's annotated view fields by looking up each id under a root view and
 * casting it to the field's type, and clears them in unbind. The one-argument constructor uses the
 * window's decor view as the root, so it only works after the activity's layout is set.
 */
package com.caltara.test.ewatersys.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class GroupAlarmActivity_ViewBinding implements Unbinder {
  private GroupAlarmActivity target;

  @UiThread
  public GroupAlarmActivity_ViewBinding(GroupAlarmActivity target) {
    // Uses the decor view as the root, so every bound id must be somewhere in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAlarmActivity_ViewBinding(GroupAlarmActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error that carries the quoted field label when the id is absent or
    // the view is not the expected type.
    target.benDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'benDownload'", Button.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.btnStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
    target.lcvAlarmTrend = Utils.findRequiredViewAsType(source, R.id.lcv_alarm_trend, "field 'lcvAlarmTrend'", LineChart.class);
    target.pcvPharmaceuticals = Utils.findRequiredViewAsType(source, R.id.pcv_pharmaceuticals, "field 'pcvPharmaceuticals'", PieChart.class);
    target.lcMouthAlarm = Utils.findRequiredViewAsType(source, R.id.lc_mouth_alarm, "field 'lcMouthAlarm'", BarChart.class);
    target.rvUseParamacy = Utils.findRequiredViewAsType(source, R.id.rv_use_paramacy, "field 'rvUseParamacy'", RecyclerView.class);
    target.tvMonthlyProductionMonth = Utils.findRequiredViewAsType(source, R.id.monthly_production_month, "field 'tvMonthlyProductionMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAlarmActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of running again silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's view references, so any use of these fields after
    // unbind fails with a NullPointerException.
    target.benDownload = null;
    target.btnStartTimes = null;
    target.btnStopTimes = null;
    target.lcvAlarmTrend = null;
    target.pcvPharmaceuticals = null;
    target.lcMouthAlarm = null;
    target.rvUseParamacy = null;
    target.tvMonthlyProductionMonth = null;
  }
}
