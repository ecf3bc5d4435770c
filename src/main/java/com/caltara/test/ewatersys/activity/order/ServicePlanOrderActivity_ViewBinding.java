/*
 * Binds the views of ServicePlanOrderActivity's layout to its fields and clears them again. A
 * constructor looks up each view by resource id and stores it in the matching field on the
 * activity. unbind then sets those same fields back to null. The binding holds its target only
 * until unbind, and a second unbind call is rejected.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;

public class ServicePlanOrderActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity between construction and unbind; null means the bindings are
     * already cleared.
     */
    private ServicePlanOrderActivity target;

    /**
     * Uses the window's decor view as the search root, so every id must exist somewhere in the
     * activity's current content.
     */
    @UiThread
    public ServicePlanOrderActivity_ViewBinding(ServicePlanOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the view whose subtree is searched for every id below.
     */
    @UiThread
    public ServicePlanOrderActivity_ViewBinding(ServicePlanOrderActivity target, View source) {
        this.target = target;

        // Each ButterKnife lookup throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error message.
        target.tvEquipmenPersontName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_person_name, "field 'tvEquipmenPersontName'", TextView.class);
        target.tvEquipmentStartTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_start_times, "field 'tvEquipmentStartTimes'", TextView.class);
        target.tvEquipmentCompleteTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_complete_times, "field 'tvEquipmentCompleteTimes'", TextView.class);
        target.tvEquipmentCreateTimes = Utils.findRequiredViewAsType(source, R.id.tv_equipment_create_times, "field 'tvEquipmentCreateTimes'", TextView.class);
        target.tvEquipmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_equipment_status, "field 'tvEquipmentStatus'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_details, "field 'listView'", ExpandableListView.class);

        // The id rl_reason is looked up as a RelativeLayout and stored in llReason.
        target.llReason = Utils.findRequiredViewAsType(source, R.id.rl_reason, "field 'llReason'", RelativeLayout.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        target.tv_reason_value = Utils.findRequiredViewAsType(source, R.id.tv_reason_value, "field 'tv_reason_value'", TextView.class);
        target.iv_enter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'iv_enter'", ImageView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.sp_to_other_people, "field 'spinner'", Spinner.class);
    }

    /**
     * Releases the view references so the activity no longer points at views after teardown.
     */
    @Override
    @CallSuper
    public void unbind() {
        ServicePlanOrderActivity target = this.target;
        // A second call finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above holds even if nulling stops
        // partway.
        this.target = null;

        target.tvEquipmenPersontName = null;
        target.tvEquipmentStartTimes = null;
        target.tvEquipmentCompleteTimes = null;
        target.tvEquipmentCreateTimes = null;
        target.tvEquipmentStatus = null;
        target.listView = null;

        target.llReason = null;
        target.tvReason = null;
        target.etReason = null;
        target.scrollView = null;
        target.tv_reason_value = null;
        target.iv_enter = null;
        target.spinner = null;
    }
}
