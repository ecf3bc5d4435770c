/*
 * Binds fifteen view fields of an InspectionOrdersActivity to views found by id under a root view,
 * and clears them on unbind. The one-argument constructor uses the activity's window decor view as
 * that root, so the views must already be in the window when it runs. unbind nulls every bound
 * field and the stored target, after which the activity's view fields must not be used.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ExpandableListViewForScrollView;

public class InspectionOrdersActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  private InspectionOrdersActivity target;

  @UiThread
  public InspectionOrdersActivity_ViewBinding(InspectionOrdersActivity target) {
    // Delegates with the decor view, so ids are searched across the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionOrdersActivity_ViewBinding(InspectionOrdersActivity target, View source) {
    // Lookups run in field order. Each id must resolve to a view of the stated class, or binding
    // stops at that field: listView must be an ExpandableListViewForScrollView, lineReason a
    // LinearLayout and etReason an EditText.
    this.target = target;

    target.tvEquipmentPersonName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_person_name, "field 'tvEquipmentPersonName'", TextView.class);
    target.tvEquipmentCompleteTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_complete_times, "field 'tvEquipmentCompleteTimes'", TextView.class);
    target.tvEquipmentCreateTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_create_times, "field 'tvEquipmentCreateTimes'", TextView.class);
    target.tvEquipmentClaim = Utils.findRequiredViewAsType(source, R.id.tv_equipment_claim, "field 'tvEquipmentClaim'", TextView.class);
    target.tvEquipmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_equipment_status, "field 'tvEquipmentStatus'", TextView.class);
    target.tvEquipmentRejectreason = Utils.findRequiredViewAsType(source, R.id.tv_equipment_rejectreason, "field 'tvEquipmentRejectreason'", TextView.class);
    target.tvEquipmentPlanCode = Utils.findRequiredViewAsType(source, R.id.tv_equipment_plan_code, "field 'tvEquipmentPlanCode'", TextView.class);
    target.tvEquipmentLinecode = Utils.findRequiredViewAsType(source, R.id.tv_equipment_linecode, "field 'tvEquipmentLinecode'", TextView.class);
    target.tvEquipmentInspectionReirname = Utils.findRequiredViewAsType(source, R.id.tv_equipment_inspection_repairname, "field 'tvEquipmentInspectionReirname'", TextView.class);
    target.tvEquipmentHours = Utils.findRequiredViewAsType(source, R.id.tv_equipment_hours, "field 'tvEquipmentHours'", TextView.class);
    target.tvEquipmentStartTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_start_times, "field 'tvEquipmentStartTimes'", TextView.class);
    target.tvEquipmentEndTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_end_times, "field 'tvEquipmentEndTimes'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_details, "field 'listView'", ExpandableListViewForScrollView.class);
    target.lineReason = Utils.findRequiredViewAsType(source, R.id.line_reason, "field 'lineReason'", LinearLayout.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionOrdersActivity target = this.target;
    // Checking before clearing makes a repeated unbind throw instead of silently re-nulling
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // btnStart and btnFinish are not touched here. The activity finds those itself in initView, so
    // they are not nulled by unbind.
    target.tvEquipmentPersonName = null;
    target.tvEquipmentCompleteTimes = null;
    target.tvEquipmentCreateTimes = null;
    target.tvEquipmentClaim = null;
    target.tvEquipmentStatus = null;
    target.tvEquipmentRejectreason = null;
    target.tvEquipmentPlanCode = null;
    target.tvEquipmentLinecode = null;
    target.tvEquipmentInspectionReirname = null;
    target.tvEquipmentHours = null;
    target.tvEquipmentStartTimes = null;
    target.tvEquipmentEndTimes = null;
    target.listView = null;
    target.lineReason = null;
    target.etReason = null;
  }
}
