/*
 * Wires the views of a ServiceOrderActivity screen into that activity's fields, and later clears
 * them. The constructor looks up 35 views by resource id under one source view and assigns each
 * one, cast to its widget class, to the matching activity field. unbind() reverses this by nulling
 * the same fields and dropping the binding's own reference to the activity. Every lookup is
 * required, so the activity's layout must already be in place when the binding is created.
 * unbind() may run only once per binding.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;

public class ServiceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. It is non-null from construction until unbind() runs
   * and null afterwards, which is how a second unbind() call is detected.
   */
  private ServiceOrderActivity target;

  @UiThread
  public ServiceOrderActivity_ViewBinding(ServiceOrderActivity target) {
    // Uses the window's decor view as the lookup root, so each id below is searched across the
    // whole window content. The content layout must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceOrderActivity_ViewBinding(ServiceOrderActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's findRequiredViewAsType throws if the id is absent
    // under source or the view is not of the given class. The quoted text names the field in that
    // error. The order of these lines does not matter, since each one fills a separate field.
    target.tvEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_name, "field 'tvEquipmentName'", TextView.class);
    target.tvAssetCode = Utils.findRequiredViewAsType(source, R.id.tv_asset_code, "field 'tvAssetCode'", TextView.class);
    target.tvEquipmentType = Utils.findRequiredViewAsType(source, R.id.tv_equipment_type, "field 'tvEquipmentType'", TextView.class);
    target.tvEquipmentUnit = Utils.findRequiredViewAsType(source, R.id.tv_equipment_unit, "field 'tvEquipmentUnit'", TextView.class);
    target.tvEquipmentRepaircycle = Utils.findRequiredViewAsType(source, R.id.tv_equipment_repaircycle, "field 'tvEquipmentRepaircycle'", TextView.class);
    target.tvEquipmentCompleteTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_complete_times, "field 'tvEquipmentCompleteTimes'", TextView.class);
    target.tvEquipmentSuggest = Utils.findRequiredViewAsType(source, R.id.tv_equipment_suggest, "field 'tvEquipmentSuggest'", TextView.class);
    target.tvEquipmentCreateTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_create_times, "field 'tvEquipmentCreateTimes'", TextView.class);
    target.tvEquipmentRepairReirname = Utils.findRequiredViewAsType(source, R.id.tv_equipment_repair_repairname, "field 'tvEquipmentRepairReirname'", TextView.class);
    target.tvEquipmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_equipment_status, "field 'tvEquipmentStatus'", TextView.class);
    target.tvEquipmentServiceClaim = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_claim, "field 'tvEquipmentServiceClaim'", TextView.class);
    target.tvEquipmentPlanCode = Utils.findRequiredViewAsType(source, R.id.tv_equipment_plan_code, "field 'tvEquipmentPlanCode'", TextView.class);
    target.tvEquipmentRejectreason = Utils.findRequiredViewAsType(source, R.id.tv_equipment_rejectreason, "field 'tvEquipmentRejectreason'", TextView.class);
    target.tvEquipmentServiceReirname = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_repairname, "field 'tvEquipmentServiceReirname'", TextView.class);
    target.tvEquipmentServiceCost = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_cost, "field 'tvEquipmentServiceCost'", TextView.class);
    target.tvEquipmentMaterialCost = Utils.findRequiredViewAsType(source, R.id.tv_equipment_material_cost, "field 'tvEquipmentMaterialCost'", TextView.class);
    // The two cost inputs and the remark are bound as EditText, unlike the TextView labels around
    // them. A layout that puts a different widget type at these ids fails the class check when the
    // binding is created.
    target.etEquipmentServiceCost = Utils.findRequiredViewAsType(source, R.id.et_equipment_service_cost, "field 'etEquipmentServiceCost'", EditText.class);
    target.etEquipmentMaterialCost = Utils.findRequiredViewAsType(source, R.id.et_equipment_material_cost, "field 'etEquipmentMaterialCost'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvEquipmentHours = Utils.findRequiredViewAsType(source, R.id.tv_equipment_hours, "field 'tvEquipmentHours'", TextView.class);
    target.tvEquipmentStartTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_start_times, "field 'tvEquipmentStartTimes'", TextView.class);
    target.tvEquipmentEndTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_end_times, "field 'tvEquipmentEndTimes'", TextView.class);
    target.tvEquipmentOdetail = Utils.findRequiredViewAsType(source, R.id.tv_equipment_odetail, "field 'tvEquipmentOdetail'", TextView.class);
    // Row containers are bound as RelativeLayout, so the layout must use that class or a subclass
    // at these ids.
    target.rlEquipmentRemark = Utils.findRequiredViewAsType(source, R.id.rl_equipment_remark, "field 'rlEquipmentRemark'", RelativeLayout.class);
    target.rlEquipmentRemark2 = Utils.findRequiredViewAsType(source, R.id.rl_equipment_remark2, "field 'rlEquipmentRemark2'", RelativeLayout.class);
    target.rlEquipmentPlanCode = Utils.findRequiredViewAsType(source, R.id.rl_equipment_plan_code, "field 'rlEquipmentPlanCode'", RelativeLayout.class);
    target.rlEquipmentRejectreason = Utils.findRequiredViewAsType(source, R.id.rl_equipment_rejectreason, "field 'rlEquipmentRejectreason'", RelativeLayout.class);
    target.rlEquipmentServiceRepairname = Utils.findRequiredViewAsType(source, R.id.rl_equipment_service_repairname, "field 'rlEquipmentServiceRepairname'", RelativeLayout.class);
    target.rlEquipmentServiceCost = Utils.findRequiredViewAsType(source, R.id.rl_equipment_service_cost, "field 'rlEquipmentServiceCost'", RelativeLayout.class);
    target.rlEquipmentMaterialCost = Utils.findRequiredViewAsType(source, R.id.rl_equipment_material_cost, "field 'rlEquipmentMaterialCost'", RelativeLayout.class);
    target.rlEquipmentHours = Utils.findRequiredViewAsType(source, R.id.rl_equipment_hours, "field 'rlEquipmentHours'", RelativeLayout.class);
    target.rlEquipmentStartTimes = Utils.findRequiredViewAsType(source, R.id.rl_equipment_start_times, "field 'rlEquipmentStartTimes'", RelativeLayout.class);
    target.rlEquipmentEndTimes = Utils.findRequiredViewAsType(source, R.id.rl_equipment_end_times, "field 'rlEquipmentEndTimes'", RelativeLayout.class);
    // llEmployee and spinnerEmployee end the list. A field added to the activity needs both its
    // lookup here and its null-out in unbind().
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.spinnerEmployee = Utils.findRequiredViewAsType(source, R.id.spinner_employee, "field 'spinnerEmployee'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceOrderActivity target = this.target;
    // A null target means unbind() already ran, so a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the null-outs below while the binding's own
    // field is already cleared.
    this.target = null;

    // Resets, one for one, each field that the constructor assigned. A field left out here would
    // keep its view referenced.
    target.tvEquipmentName = null;
    target.tvAssetCode = null;
    target.tvEquipmentType = null;
    target.tvEquipmentUnit = null;
    target.tvEquipmentRepaircycle = null;
    target.tvEquipmentCompleteTimes = null;
    target.tvEquipmentSuggest = null;
    target.tvEquipmentCreateTimes = null;
    target.tvEquipmentRepairReirname = null;
    target.tvEquipmentStatus = null;
    target.tvEquipmentServiceClaim = null;
    target.tvEquipmentPlanCode = null;
    target.tvEquipmentRejectreason = null;
    target.tvEquipmentServiceReirname = null;
    target.tvEquipmentServiceCost = null;
    target.tvEquipmentMaterialCost = null;
    target.etEquipmentServiceCost = null;
    target.etEquipmentMaterialCost = null;
    target.etRemark = null;
    target.tvEquipmentHours = null;
    target.tvEquipmentStartTimes = null;
    target.tvEquipmentEndTimes = null;
    target.tvEquipmentOdetail = null;
    target.rlEquipmentRemark = null;
    target.rlEquipmentRemark2 = null;
    target.rlEquipmentPlanCode = null;
    target.rlEquipmentRejectreason = null;
    target.rlEquipmentServiceRepairname = null;
    target.rlEquipmentServiceCost = null;
    target.rlEquipmentMaterialCost = null;
    target.rlEquipmentHours = null;
    target.rlEquipmentStartTimes = null;
    target.rlEquipmentEndTimes = null;
    target.llEmployee = null;
    target.spinnerEmployee = null;
  }
}
