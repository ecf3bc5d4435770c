/*
 * Wires an EquipmentIspectionPlanActivity's view fields to views found by id, and later clears
 * them. A constructor looks up six required views under a root view, which is the window's decor
 * view by default, and assigns them to the activity's fields. unbind then nulls the same fields
 * and drops the activity reference, and it may be called only once.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ListViewForScrollView;

public class EquipmentIspectionPlanActivity_ViewBinding implements Unbinder {
  private EquipmentIspectionPlanActivity target;

  @UiThread
  public EquipmentIspectionPlanActivity_ViewBinding(EquipmentIspectionPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentIspectionPlanActivity_ViewBinding(EquipmentIspectionPlanActivity target,
      View source) {
    this.target = target;

    // Each lookup is required. The quoted field name is what the library reports if the id is
    // absent or the view has another type.
    target.tvEquipmentCompleteTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_complete_times, "field 'tvEquipmentCompleteTimes'", TextView.class);
    target.tvEquipmentCreateTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_create_times, "field 'tvEquipmentCreateTimes'", TextView.class);
    target.tvEquipmentClaim = Utils.findRequiredViewAsType(source, R.id.tv_equipment_claim, "field 'tvEquipmentClaim'", TextView.class);
    target.tvEquipmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_equipment_status, "field 'tvEquipmentStatus'", TextView.class);
    target.tvEquipmentPersonName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_person_name, "field 'tvEquipmentPersonName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_details, "field 'listView'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentIspectionPlanActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding instance can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEquipmentCompleteTimes = null;
    target.tvEquipmentCreateTimes = null;
    target.tvEquipmentClaim = null;
    target.tvEquipmentStatus = null;
    target.tvEquipmentPersonName = null;
    target.listView = null;
  }
}
