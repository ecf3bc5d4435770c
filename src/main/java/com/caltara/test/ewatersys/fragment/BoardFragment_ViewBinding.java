/*
 * Binds the views of a BoardFragment's layout to the fragment's fields, and later clears them
 * again. The constructor looks up each view by resource id under the given root view and checks it
 * against the field's type. unbind then sets each of those fields back to null. A binding is made
 * once per view hierarchy and may be unbound only once; the fields are usable only between the two
 * calls.
 */
package com.caltara.test.ewatersys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.view.WaveProgressView;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.smtt.sdk.WebView;

public class BoardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled; unbind sets it to null, which marks this binding as
   * already cleared.
   */
  private BoardFragment target;

  /**
   * Marked for the UI thread, since it reads the view hierarchy and writes the fragment's view
   * fields.
   */
  @UiThread
  public BoardFragment_ViewBinding(BoardFragment target, View source) {
    // Kept so that unbind can later reach the same fragment.
    this.target = target;

    // findRequiredViewAsType throws when source has no view with this id or the view is not of the
    // given class; the quoted string names the field in that error.
    target.rlFactoryView = Utils.findRequiredViewAsType(source, R.id.factory_view, "field 'rlFactoryView'", RelativeLayout.class);
    target.boardInWater = Utils.findRequiredViewAsType(source, R.id.board_in_water, "field 'boardInWater'", TextView.class);
    target.boardOutWater = Utils.findRequiredViewAsType(source, R.id.board_out_water, "field 'boardOutWater'", TextView.class);
    target.boardWaterPolice = Utils.findRequiredViewAsType(source, R.id.board_water_police, "field 'boardWaterPolice'", TextView.class);
    target.boardEquipmentPolice = Utils.findRequiredViewAsType(source, R.id.board_equipment_police, "field 'boardEquipmentPolice'", TextView.class);
    target.boardWave = Utils.findRequiredViewAsType(source, R.id.board_wave, "field 'boardWave'", WaveProgressView.class);
    target.boardBtn = Utils.findRequiredViewAsType(source, R.id.board_btn, "field 'boardBtn'", Button.class);
    target.boardLeftCb = Utils.findRequiredViewAsType(source, R.id.board_left_cb, "field 'boardLeftCb'", CheckBox.class);
    target.boardRightCb = Utils.findRequiredViewAsType(source, R.id.board_right_cb, "field 'boardRightCb'", CheckBox.class);
    target.boardWaterRv = Utils.findRequiredViewAsType(source, R.id.board_water_rv, "field 'boardWaterRv'", RecyclerView.class);
    target.boardTilte = Utils.findRequiredViewAsType(source, R.id.board_tilte, "field 'boardTilte'", TemplateTitle.class);
    // 集团窗口
    target.llGroupView = Utils.findRequiredViewAsType(source, R.id.group_view, "field 'llGroupView'", LinearLayout.class);
    // 图例显示
    target.ibLegend = Utils.findRequiredViewAsType(source, R.id.ib_legend, "field 'ibLegend'", ImageButton.class);
    target.rvLegend = Utils.findRequiredViewAsType(source, R.id.rv_legend, "field 'rvLegend'", RecyclerView.class);
    target.tvCumulativeIntake = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_intake, "field 'tvCumulativeIntake'", TextView.class);
    target.tvCumulativemount = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_amount, "field 'tvCumulativemount'", TextView.class);
    // 实时出水图表
    target.webViewForRealtimeEffuent = Utils.findRequiredViewAsType(source, R.id.lcv_realtime_effuent, "field 'webViewForRealtimeEffuent'", WebView.class);
    // 月度生产
    target.tvMonthlyProductionMonth = Utils.findRequiredViewAsType(source, R.id.monthly_production_month, "field 'tvMonthlyProductionMonth'", TextView.class);
    // Each chart class given here must match the class of the view at that id in the layout, just
    // as for the plain views above.
    target.clcvMonthlyProduction = Utils.findRequiredViewAsType(source, R.id.clcv_monthly_production, "field 'clcvMonthlyProduction'", CombinedChart.class);
    // 告警趋势
    target.lcvAlarmTrend = Utils.findRequiredViewAsType(source, R.id.lcv_alarm_trend, "field 'lcvAlarmTrend'", LineChart.class);
    // 处理能力
    target.hbProcessingCapability = Utils.findRequiredViewAsType(source, R.id.hb_processing_capability, "field 'hbProcessingCapability'", HorizontalBarChart.class);
    // 药剂投加
    target.pcvPharmaceuticals = Utils.findRequiredViewAsType(source, R.id.pcv_pharmaceuticals, "field 'pcvPharmaceuticals'", PieChart.class);


    // 实时告警
    target.lvfcRealTimeAlarm = Utils.findOptionalViewAsType(source, R.id.lvfc_real_time_alarm, "field 'lvfcRealTimeAlarm'", ListViewForScrollView.class);
    // Like the lookup above, this one is optional: findOptionalViewAsType returns null instead of
    // throwing when the id is absent, so this field and the two list fields may be null and need a
    // check before use.
    target.tvGroupToAlarm = Utils.findOptionalViewAsType(source, R.id.group_to_alarm, "field 'tvGroupToAlarm'", TextView.class);
    // 实时出水
    target.lvEffentData = Utils.findOptionalViewAsType(source, R.id.lv_effent_data, "field 'lvEffentData'", ListViewForScrollView.class);
  }

  /**
   * Releases the fragment's references to the bound views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for the clearing below after the field itself is
    // dropped.
    BoardFragment target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding counts as cleared from this point on.
    this.target = null;

    // Each field set in the constructor is nulled here, the optional ones too, so the fragment no
    // longer holds on to the view hierarchy.
    target.rlFactoryView = null;
    target.boardInWater = null;
    target.boardOutWater = null;
    target.boardWaterPolice = null;
    target.boardEquipmentPolice = null;
    target.boardWave = null;
    target.boardBtn = null;
    target.boardLeftCb = null;
    target.boardRightCb = null;
    target.boardWaterRv = null;
    target.boardTilte = null;
    target.llGroupView = null;
    target.ibLegend = null;
    target.rvLegend = null;
    target.tvCumulativeIntake = null;
    target.tvCumulativemount = null;
    target.webViewForRealtimeEffuent = null;
    target.tvMonthlyProductionMonth = null;
    target.clcvMonthlyProduction = null;
    target.lcvAlarmTrend = null;
    target.hbProcessingCapability = null;
    target.pcvPharmaceuticals = null;
    target.lvfcRealTimeAlarm = null;
    target.tvGroupToAlarm = null;
    // Last of the fields set in the constructor; a field added there also needs to be cleared
    // here.
    target.lvEffentData = null;
  }
}
