/*
 * Connects EnergyManagementActivity's annotated fields to their views, found by id under a root
 * view. It wires the download button to downloadFile through a listener that ignores rapid
 * repeated clicks. Each lookup fails with an error naming the field if the id is missing or the
 * view has the wrong type. unbind clears the fields and the click listener, and it may run only
 * once.
 */
package com.caltara.test.ewatersys.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chingteach.chartlibrary.view.LineChartView;
import com.caltara.test.ewatersys.R;

public class EnergyManagementActivity_ViewBinding implements Unbinder {
  private EnergyManagementActivity target;

  private View btnDownloadView;

  @UiThread
  public EnergyManagementActivity_ViewBinding(EnergyManagementActivity target) {
    // With no root given, lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnergyManagementActivity_ViewBinding(final EnergyManagementActivity target, View source) {
    this.target = target;

    View view;
    target.mLineChartView = Utils.findRequiredViewAsType(source, R.id.line_chart_view, "field 'mLineChartView'", LineChartView.class);
    target.energyTab = Utils.findRequiredViewAsType(source, R.id.tl_energy_indicator, "field 'energyTab'", TabLayout.class);
    target.meterTab = Utils.findRequiredViewAsType(source, R.id.tl_meter_indicator, "field 'meterTab'", TabLayout.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.btnStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'downloadFile'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
    // The view is kept here so unbind can remove its click listener after the field is set to
    // null.
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFile();
      }
    });
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyManagementActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChartView = null;
    target.energyTab = null;
    target.meterTab = null;
    target.btnStartTimes = null;
    target.btnStopTimes = null;
    target.btnDownload = null;
    target.tvUnit = null;

    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
  }
}
