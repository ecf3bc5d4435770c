/*
 * Looks up each view of the order-details screen by its resource id and stores it in a matching
 * field of an OrderDetailsActivity, then later clears those same fields. The one-argument
 * constructor uses the activity's window decor view as the root, so the layout must already be set
 * before binding; the two-argument constructor accepts any root view. Lookups run in a fixed order
 * through ButterKnife's Utils helper, which throws if a view is missing or has the wrong class.
 * unbind may be called once per binding; afterwards the activity's view fields are null and the
 * binding no longer refers to the activity.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ExpandableListViewForScrollView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this object can keep it and later call
 * unbind to release every view reference it assigned.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. It also serves as the bound flag: non-null from
   * construction until the first unbind call, and null after that.
   */
  private OrderDetailsActivity target;

  /**
   * Searches the activity's whole window from the decor view down, which covers the content set by
   * setContentView. If this runs before a layout is set, the first lookup finds nothing and
   * throws.
   */
  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Delegates to the two-argument constructor, so both entry points share one lookup sequence.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds views found under an arbitrary root. source must contain every id listed below, because
   * each lookup here is the required variant and has no optional fallback.
   */
  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    // Stored before any lookup runs. If a later lookup throws, the exception leaves the
    // constructor, so the caller never receives this binding.
    this.target = target;

    // Each call finds the view with the given id under source and casts it to the given class. The
    // quoted text names the field in the library's IllegalStateException, thrown when the id is
    // absent or the view has another class. Fields assigned before a failing line keep their
    // views, and later ones are left untouched.
    target.tvEquipmentName1 = Utils.findRequiredViewAsType(source, R.id.tv_equipment_name1, "field 'tvEquipmentName1'", TextView.class);
    target.tvEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_name, "field 'tvEquipmentName'", TextView.class);
    // Row containers like this RelativeLayout are bound as fields of their own, separate from the
    // TextViews beside them, so the activity can reach a row and its text independently.
    target.rl_asset_code = Utils.findRequiredViewAsType(source, R.id.rl_asset_code, "field 'rl_asset_code'", RelativeLayout.class);
    target.rl_equipment_name = Utils.findRequiredViewAsType(source, R.id.rl_equipment_name, "field 'rl_equipment_name'", RelativeLayout.class);
    target.rl_order_unit = Utils.findRequiredViewAsType(source, R.id.rl_order_unit, "field 'rl_order_unit'", RelativeLayout.class);
    target.rl_order_code = Utils.findRequiredViewAsType(source, R.id.rl_order_code, "field 'rl_order_code'", RelativeLayout.class);
    target.rl_equipment_repaircycle = Utils.findRequiredViewAsType(source, R.id.rl_equipment_repaircycle, "field 'rl_equipment_repaircycle'", RelativeLayout.class);
    target.rl_equipment_suggest = Utils.findRequiredViewAsType(source, R.id.rl_equipment_suggest, "field 'rl_equipment_suggest'", RelativeLayout.class);
    target.rl_equipment_repair_repairname = Utils.findRequiredViewAsType(source, R.id.rl_equipment_repair_repairname, "field 'rl_equipment_repair_repairname'", RelativeLayout.class);
    target.rl_cost = Utils.findRequiredViewAsType(source, R.id.rl_cost, "field 'rl_cost'", RelativeLayout.class);
    target.rl_material_cost = Utils.findRequiredViewAsType(source, R.id.rl_material_cost, "field 'rl_material_cost'", RelativeLayout.class);
    target.tvAssetCode = Utils.findRequiredViewAsType(source, R.id.tv_asset_code, "field 'tvAssetCode'", TextView.class);
    target.tvEquipmentType = Utils.findRequiredViewAsType(source, R.id.tv_equipment_type, "field 'tvEquipmentType'", TextView.class);
    target.tvEquipmentUnit = Utils.findRequiredViewAsType(source, R.id.tv_equipment_unit, "field 'tvEquipmentUnit'", TextView.class);
    target.tvEquipmentRepaircycle = Utils.findRequiredViewAsType(source, R.id.tv_equipment_repaircycle, "field 'tvEquipmentRepaircycle'", TextView.class);
    // Assigning straight into target's fields only compiles while those fields are not private in
    // OrderDetailsActivity. Making one private would break this class.
    target.rlEquipmentBindxj = Utils.findRequiredViewAsType(source, R.id.rl_equipment_bindxj, "field 'rlEquipmentBindxj'", RelativeLayout.class);
    target.tvEquipmentBindxj = Utils.findRequiredViewAsType(source, R.id.tv_equipment_bindxj, "field 'tvEquipmentBindxj'", TextView.class);
    target.tvEquipmentRepaircycleName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_repaircycle_name, "field 'tvEquipmentRepaircycleName'", TextView.class);
    target.tvEquipmentCompleteTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_complete_times, "field 'tvEquipmentCompleteTimes'", TextView.class);
    target.tvEquipmentSuggest = Utils.findRequiredViewAsType(source, R.id.tv_equipment_suggest, "field 'tvEquipmentSuggest'", TextView.class);
    target.tvEquipmentCreateTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_create_times, "field 'tvEquipmentCreateTimes'", TextView.class);
    // Binding goes by id, not by field name: this field receives tv_equipment_repair_repairname.
    // Renaming the field means changing both the assignment and the quoted description here.
    target.tvEquipmentRepairReirname = Utils.findRequiredViewAsType(source, R.id.tv_equipment_repair_repairname, "field 'tvEquipmentRepairReirname'", TextView.class);
    target.tvEquipmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_equipment_status, "field 'tvEquipmentStatus'", TextView.class);
    target.tvEquipmentServiceClaim1 = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_claim1, "field 'tvEquipmentServiceClaim1'", TextView.class);
    target.tvEquipmentServiceClaim = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_claim, "field 'tvEquipmentServiceClaim'", TextView.class);
    target.tvEquipmentPlanCode = Utils.findRequiredViewAsType(source, R.id.tv_equipment_plan_code, "field 'tvEquipmentPlanCode'", TextView.class);
    target.tvEquipmentRejectreason = Utils.findRequiredViewAsType(source, R.id.tv_equipment_rejectreason, "field 'tvEquipmentRejectreason'", TextView.class);
    target.tvEquipmentRejectreasonName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_rejectreason_name, "field 'tvEquipmentRejectreasonName'", TextView.class);
    target.tvEquipmentServiceReirname1 = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_repairname1, "field 'tvEquipmentServiceReirname1'", TextView.class);
    target.tvEquipmentServiceReirname = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_repairname, "field 'tvEquipmentServiceReirname'", TextView.class);
    target.tvEquipmentServiceCost = Utils.findRequiredViewAsType(source, R.id.tv_equipment_service_cost, "field 'tvEquipmentServiceCost'", TextView.class);
    target.tvEquipmentMaterialCost = Utils.findRequiredViewAsType(source, R.id.tv_equipment_material_cost, "field 'tvEquipmentMaterialCost'", TextView.class);
    target.tvEquipmentHours = Utils.findRequiredViewAsType(source, R.id.tv_equipment_hours, "field 'tvEquipmentHours'", TextView.class);
    target.tvEquipmentStartTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_start_times, "field 'tvEquipmentStartTimes'", TextView.class);
    target.tvEquipmentEndTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_end_times, "field 'tvEquipmentEndTimes'", TextView.class);
    target.tvEquipmentRemark1 = Utils.findRequiredViewAsType(source, R.id.tv_equipment_remark1, "field 'tvEquipmentRemark1'", TextView.class);
    target.tvEquipmentRemark = Utils.findRequiredViewAsType(source, R.id.tv_equipment_remark, "field 'tvEquipmentRemark'", TextView.class);
    target.equipment_complete_times = Utils.findRequiredViewAsType(source, R.id.equipment_complete_times, "field 'equipment_complete_times'", TextView.class);
    target.tv_plan_code = Utils.findRequiredViewAsType(source, R.id.tv_plan_code, "field 'tv_plan_code'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    // The class passed here must match what the layout inflates at list_details. A plain
    // ExpandableListView at that id would fail the cast and throw.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_details, "field 'listView'", ExpandableListViewForScrollView.class);
    target.linecode = Utils.findRequiredViewAsType(source, R.id.linecode, "field 'linecode'", RelativeLayout.class);
    target.tv_equipment_line_code = Utils.findRequiredViewAsType(source, R.id.tv_equipment_line_code, "field 'tv_equipment_line_code'", TextView.class);
    target.rl_equipment_create_times = Utils.findRequiredViewAsType(source, R.id.rl_equipment_create_times, "field 'rl_equipment_create_times'", RelativeLayout.class);
    target.rl_order_num = Utils.findRequiredViewAsType(source, R.id.rl_order_num, "field 'rl_order_num'", RelativeLayout.class);
    target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
    target.rl_equipment_remark = Utils.findRequiredViewAsType(source, R.id.rl_equipment_remark, "field 'rl_equipment_remark'", RelativeLayout.class);
    target.rlEquipmentRemark2 = Utils.findRequiredViewAsType(source, R.id.rl_equipment_remark2, "field 'rlEquipmentRemark2'", RelativeLayout.class);
    target.rl_equipment_status = Utils.findRequiredViewAsType(source, R.id.rl_equipment_status, "field 'rl_equipment_status'", RelativeLayout.class);
    target.rl_rejectreason = Utils.findRequiredViewAsType(source, R.id.rl_rejectreason, "field 'rl_rejectreason'", RelativeLayout.class);
    target.rl_repairname = Utils.findRequiredViewAsType(source, R.id.rl_repairname, "field 'rl_repairname'", RelativeLayout.class);
    target.rl_hours = Utils.findRequiredViewAsType(source, R.id.rl_hours, "field 'rl_hours'", RelativeLayout.class);
    target.rl_start_times = Utils.findRequiredViewAsType(source, R.id.rl_start_times, "field 'rl_start_times'", RelativeLayout.class);
    target.rl_end_times = Utils.findRequiredViewAsType(source, R.id.rl_end_times, "field 'rl_end_times'", RelativeLayout.class);
    target.rl_order_route = Utils.findRequiredViewAsType(source, R.id.rl_order_route, "field 'rl_order_route'", RelativeLayout.class);
    // These three inputs are requested as EditText, so the cast checks that the layout places an
    // editable view at each id.
    target.etEquipmentServiceCost = Utils.findRequiredViewAsType(source, R.id.et_equipment_service_cost, "field 'etEquipmentServiceCost'", EditText.class);
    target.etEquipmentMaterialCost = Utils.findRequiredViewAsType(source, R.id.et_equipment_material_cost, "field 'etEquipmentMaterialCost'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.ll_order_equipment = Utils.findRequiredViewAsType(source, R.id.ll_order_equipment, "field 'll_order_equipment'", LinearLayout.class);
    target.rl_plan_code = Utils.findRequiredViewAsType(source, R.id.rl_plan_code, "field 'rl_plan_code'", RelativeLayout.class);
    // Field and id spellings differ here: rlEquipmentBeforeFroup is filled from
    // rl_equipment_before_group, and the next line pairs rlEquipmentAfterFroup with
    // rl_equipment_after_group.
    target.rlEquipmentBeforeFroup = Utils.findRequiredViewAsType(source, R.id.rl_equipment_before_group, "field 'rlEquipmentBeforeFroup'", RelativeLayout.class);
    target.rlEquipmentAfterFroup = Utils.findRequiredViewAsType(source, R.id.rl_equipment_after_group, "field 'rlEquipmentAfterFroup'", RelativeLayout.class);
    target.rl_order_to_other = Utils.findRequiredViewAsType(source, R.id.rl_order_to_other, "field 'rl_order_to_other'", RelativeLayout.class);
    // Spinner lookups like this one and spinnerEmployee below only obtain the widget. This class
    // attaches no adapter or listener.
    target.sp_order_to_other = Utils.findRequiredViewAsType(source, R.id.sp_order_to_other, "field 'sp_order_to_other'", Spinner.class);
    // The id is the all-lowercase scrollview, while the field is scrollView. Only the id decides
    // which view is found.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.order_start_time = Utils.findRequiredViewAsType(source, R.id.order_start_time, "field 'order_start_time'", TextView.class);
    target.order_end_time = Utils.findRequiredViewAsType(source, R.id.order_end_time, "field 'order_end_time'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvEquipementBefore = Utils.findRequiredViewAsType(source, R.id.tv_equipment_before, "field 'tvEquipementBefore'", TextView.class);
    target.tvEquipementAfter = Utils.findRequiredViewAsType(source, R.id.tv_equipment_after, "field 'tvEquipementAfter'", TextView.class);
    // RecyclerView here is the support-library class imported above. The layout must use that
    // class, or a subclass of it, at this id, or the cast throws.
    target.rvAddBreforeImOrVideo = Utils.findRequiredViewAsType(source, R.id.rv_add_brfore_im_or_video, "field 'rvAddBreforeImOrVideo'", RecyclerView.class);
    target.rvAddAfterImOrVideo = Utils.findRequiredViewAsType(source, R.id.rv_after_im_or_video, "field 'rvAddAfterImOrVideo'", RecyclerView.class);
    // The ImageView field ivAddPicOrVideo is tied to the id iv_add_after_image, so searching the
    // layout by the field name alone would not find it.
    target.ivAddPicOrVideo = Utils.findRequiredViewAsType(source, R.id.iv_add_after_image, "field 'ivAddPicOrVideo'", ImageView.class);
    target.tvOrderToOther = Utils.findRequiredViewAsType(source, R.id.tv_order_to_other, "field 'tvOrderToOther'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.tvEquipmentRoute = Utils.findRequiredViewAsType(source, R.id.tv_equipment_route, "field 'tvEquipmentRoute'", TextView.class);
    target.causeReason = Utils.findRequiredViewAsType(source, R.id.rl_cause_reason, "field 'causeReason'", RelativeLayout.class);
    // R.id.cause_popop is a compile-time reference, so this line must match the id's spelling in
    // the layout exactly or the class stops compiling.
    target.causePopup = Utils.findRequiredViewAsType(source, R.id.cause_popop, "field 'causePopup'", TextView.class);
    // The four state and time TextView pairs from here to orderDetailsFourTime are bound one by
    // one, and the LinearLayout orderDetailsState follows them.
    target.orderDetailsFirstState = Utils.findRequiredViewAsType(source, R.id.order_details_first_state, "field 'orderDetailsFirstState'", TextView.class);
    target.orderDetailsFirstTime = Utils.findRequiredViewAsType(source, R.id.order_details_first_time, "field 'orderDetailsFirstTime'", TextView.class);
    target.orderDetailsSecondState = Utils.findRequiredViewAsType(source, R.id.order_details_second_state, "field 'orderDetailsSecondState'", TextView.class);
    target.orderDetailsSecondTime = Utils.findRequiredViewAsType(source, R.id.order_details_second_time, "field 'orderDetailsSecondTime'", TextView.class);
    target.orderDetailsThirdState = Utils.findRequiredViewAsType(source, R.id.order_details_third_state, "field 'orderDetailsThirdState'", TextView.class);
    target.orderDetailsThirdTime = Utils.findRequiredViewAsType(source, R.id.order_details_third_time, "field 'orderDetailsThirdTime'", TextView.class);
    target.orderDetailsFourState = Utils.findRequiredViewAsType(source, R.id.order_details_four_state, "field 'orderDetailsFourState'", TextView.class);
    target.orderDetailsFourTime = Utils.findRequiredViewAsType(source, R.id.order_details_four_time, "field 'orderDetailsFourTime'", TextView.class);
    // Requested as a LinearLayout, unlike the TextViews around it, so the layout must use that
    // class or a subclass at order_details_state.
    target.orderDetailsState = Utils.findRequiredViewAsType(source, R.id.order_details_state, "field 'orderDetailsState'", LinearLayout.class);
    target.spinnerEmployee = Utils.findRequiredViewAsType(source, R.id.spinner_employee, "field 'spinnerEmployee'", Spinner.class);
    target.rl_service_claim1 = Utils.findRequiredViewAsType(source, R.id.rl_service_claim1, "field 'rl_service_claim1'", RelativeLayout.class);
    // Last lookup. Once it returns, every field assigned in this constructor holds a view and
    // binding is complete.
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local because the field is nulled two lines down, and the clearing below still
    // needs the activity.
    OrderDetailsActivity target = this.target;
    // A second unbind on the same binding finds target already null and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields are touched. From here on, the guard above rejects any repeat
    // call.
    this.target = null;

    // Each field bound in the constructor is nulled here in the same order. A field added to the
    // constructor needs a matching line here, or the activity keeps that view after unbind.
    target.tvEquipmentName1 = null;
    target.tvEquipmentName = null;
    target.rl_asset_code = null;
    target.rl_equipment_name = null;
    target.rl_order_unit = null;
    target.rl_order_code = null;
    target.rl_equipment_repaircycle = null;
    target.rl_equipment_suggest = null;
    target.rl_equipment_repair_repairname = null;
    target.rl_cost = null;
    target.rl_material_cost = null;
    target.tvAssetCode = null;
    target.tvEquipmentType = null;
    target.tvEquipmentUnit = null;
    target.tvEquipmentRepaircycle = null;
    target.rlEquipmentBindxj = null;
    target.tvEquipmentBindxj = null;
    target.tvEquipmentRepaircycleName = null;
    target.tvEquipmentCompleteTimes = null;
    target.tvEquipmentSuggest = null;
    target.tvEquipmentCreateTimes = null;
    target.tvEquipmentRepairReirname = null;
    target.tvEquipmentStatus = null;
    target.tvEquipmentServiceClaim1 = null;
    target.tvEquipmentServiceClaim = null;
    target.tvEquipmentPlanCode = null;
    target.tvEquipmentRejectreason = null;
    target.tvEquipmentRejectreasonName = null;
    target.tvEquipmentServiceReirname1 = null;
    target.tvEquipmentServiceReirname = null;
    target.tvEquipmentServiceCost = null;
    target.tvEquipmentMaterialCost = null;
    target.tvEquipmentHours = null;
    target.tvEquipmentStartTimes = null;
    target.tvEquipmentEndTimes = null;
    target.tvEquipmentRemark1 = null;
    target.tvEquipmentRemark = null;
    target.equipment_complete_times = null;
    target.tv_plan_code = null;
    target.ll_title = null;
    // Nulling a field only drops the activity's reference to the view; nothing here detaches,
    // hides or resets the view itself.
    target.listView = null;
    target.linecode = null;
    target.tv_equipment_line_code = null;
    target.rl_equipment_create_times = null;
    target.rl_order_num = null;
    target.tv_order_num = null;
    target.rl_equipment_remark = null;
    target.rlEquipmentRemark2 = null;
    target.rl_equipment_status = null;
    target.rl_rejectreason = null;
    target.rl_repairname = null;
    target.rl_hours = null;
    target.rl_start_times = null;
    target.rl_end_times = null;
    target.rl_order_route = null;
    target.etEquipmentServiceCost = null;
    target.etEquipmentMaterialCost = null;
    target.etRemark = null;
    target.llEmployee = null;
    target.ll_order_equipment = null;
    target.rl_plan_code = null;
    target.rlEquipmentBeforeFroup = null;
    target.rlEquipmentAfterFroup = null;
    target.rl_order_to_other = null;
    target.sp_order_to_other = null;
    // After unbind, any activity code that still reads these fields, such as scrollView, gets null
    // and must check before use.
    target.scrollView = null;
    target.order_start_time = null;
    target.order_end_time = null;
    target.tvRemark = null;
    target.tvEquipementBefore = null;
    target.tvEquipementAfter = null;
    target.rvAddBreforeImOrVideo = null;
    target.rvAddAfterImOrVideo = null;
    target.ivAddPicOrVideo = null;
    target.tvOrderToOther = null;
    target.btnDelete = null;
    target.tvEquipmentRoute = null;
    target.causeReason = null;
    target.causePopup = null;
    target.orderDetailsFirstState = null;
    target.orderDetailsFirstTime = null;
    target.orderDetailsSecondState = null;
    target.orderDetailsSecondTime = null;
    target.orderDetailsThirdState = null;
    target.orderDetailsThirdTime = null;
    target.orderDetailsFourState = null;
    target.orderDetailsFourTime = null;
    target.orderDetailsState = null;
    target.spinnerEmployee = null;
    target.rl_service_claim1 = null;
    // Final field. After this the activity holds no view from this binding, and this object holds
    // no activity.
    target.tv_employee = null;
  }
}
