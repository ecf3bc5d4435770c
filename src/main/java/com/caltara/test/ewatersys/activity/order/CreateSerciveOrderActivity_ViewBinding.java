/*
 * Butter Knife view binding for CreateSerciveOrderActivity. The constructor looks up each bound id
 * under a root view and assigns it to the matching activity field. unbind clears those fields and
 * can be called once.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;

public class CreateSerciveOrderActivity_ViewBinding implements Unbinder {
  private CreateSerciveOrderActivity target;

  @UiThread
  public CreateSerciveOrderActivity_ViewBinding(CreateSerciveOrderActivity target) {
    // The single-argument form uses the window's decor view as the root, so the lookups cover the
    // activity's whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSerciveOrderActivity_ViewBinding(CreateSerciveOrderActivity target, View source) {
    this.target = target;

    // Each lookup goes through findRequiredViewAsType, which throws when the id is absent from the
    // layout or the view is not of the requested class. The message names the field that failed.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.tvCsoEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_cso_equipment_name, "field 'tvCsoEquipmentName'", TextView.class);
    target.tvCsoAssetNumber = Utils.findRequiredViewAsType(source, R.id.tv_cso_asset_number, "field 'tvCsoAssetNumber'", TextView.class);
    target.tvCsoEquipmentModul = Utils.findRequiredViewAsType(source, R.id.tv_cso_equipment_modul, "field 'tvCsoEquipmentModul'", TextView.class);
    target.tvCsoProcessUnit = Utils.findRequiredViewAsType(source, R.id.tv_cso_process_unit, "field 'tvCsoProcessUnit'", TextView.class);
    target.tvCsoMaintenanceCycle = Utils.findRequiredViewAsType(source, R.id.tv_cso_maintenance_cycle, "field 'tvCsoMaintenanceCycle'", TextView.class);
    target.btnStartTimeOne = Utils.findRequiredViewAsType(source, R.id.btn_start_time_one, "field 'btnStartTimeOne'", Button.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.tvCsoHandlingSuggestuins = Utils.findRequiredViewAsType(source, R.id.tv_cso_handling_suggestuins, "field 'tvCsoHandlingSuggestuins'", TextView.class);
    target.tvCsoCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_cso_create_time, "field 'tvCsoCreateTime'", TextView.class);
    target.tvCsoRepairPerson = Utils.findRequiredViewAsType(source, R.id.tv_cso_repair_person, "field 'tvCsoRepairPerson'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.ivAddPicture = Utils.findRequiredViewAsType(source, R.id.ib_equip_add_picture, "field 'ivAddPicture'", ImageView.class);
    target.rvEquipmentImOrVideo = Utils.findRequiredViewAsType(source, R.id.rv_equipment_im_or_video, "field 'rvEquipmentImOrVideo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSerciveOrderActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which is what makes unbind one-shot.
    this.target = null;

    // Nulling every bound field means the activity no longer holds its views after unbind.
    target.btnSubmit = null;
    target.btnDelete = null;
    target.tvCsoEquipmentName = null;
    target.tvCsoAssetNumber = null;
    target.tvCsoEquipmentModul = null;
    target.tvCsoProcessUnit = null;
    target.tvCsoMaintenanceCycle = null;
    target.btnStartTimeOne = null;
    target.btnStartTimes = null;
    target.tvCsoHandlingSuggestuins = null;
    target.tvCsoCreateTime = null;
    target.tvCsoRepairPerson = null;
    target.etRemark = null;
    target.ivAddPicture = null;
    target.rvEquipmentImOrVideo = null;
  }
}
