/*
 * Connects InspectionPlanOrderActivity's annotated view fields to the views in its layout, and
 * later clears them. The constructor finds each view by id, checks its type and assigns it to the
 * matching field, failing with the quoted field name if a view is missing or has the wrong type.
 * unbind sets the same eleven fields to null and may be called only once per binding.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ListViewForScrollView;

public class InspectionPlanOrderActivity_ViewBinding implements Unbinder {
  private InspectionPlanOrderActivity target;

  @UiThread
  public InspectionPlanOrderActivity_ViewBinding(InspectionPlanOrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionPlanOrderActivity_ViewBinding(InspectionPlanOrderActivity target, View source) {
    // Kept so unbind can reach the same activity, and it also marks that the bindings are still
    // live.
    this.target = target;

    // Each lookup fails at once if source lacks the id or the view has another type, so a layout
    // that drops one of these ids fails here and not at first use.
    target.tvEquipmentPersonName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_person_name, "field 'tvEquipmentPersonName'", TextView.class);
    target.tvEquipmentCompleteTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_complete_times, "field 'tvEquipmentCompleteTimes'", TextView.class);
    target.tvEquipmentCreateTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_create_times, "field 'tvEquipmentCreateTimes'", TextView.class);
    target.tvEquipmentClaim = Utils.findRequiredViewAsType(source, R.id.tv_equipment_claim, "field 'tvEquipmentClaim'", TextView.class);
    target.tvEquipmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_equipment_status, "field 'tvEquipmentStatus'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_details, "field 'listView'", ListViewForScrollView.class);
    target.lineReason = Utils.findRequiredViewAsType(source, R.id.rl_reason, "field 'lineReason'", RelativeLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.tv_reason_value = Utils.findRequiredViewAsType(source, R.id.tv_reason_value, "field 'tv_reason_value'", TextView.class);
    target.iv_enter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'iv_enter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionPlanOrderActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views; the buttons found in initView are not
    // among them and are not cleared.
    target.tvEquipmentPersonName = null;
    target.tvEquipmentCompleteTimes = null;
    target.tvEquipmentCreateTimes = null;
    target.tvEquipmentClaim = null;
    target.tvEquipmentStatus = null;
    target.listView = null;
    target.lineReason = null;
    target.tvReason = null;
    target.etReason = null;
    target.tv_reason_value = null;
    target.iv_enter = null;
  }
}
