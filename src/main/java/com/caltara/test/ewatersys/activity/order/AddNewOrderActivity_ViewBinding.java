/*
 * Copies the order-entry screen's widgets into the matching fields of AddNewOrderActivity and
 * later clears them. The constructor looks up each view by resource id under a root view, checks
 * it against the field's type, and assigns it. unbind reverses this by setting every bound field
 * back to null. Bind once the layout is in place, and unbind only once, because a second call
 * throws.
 */
package com.caltara.test.ewatersys.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ListViewForScrollView;

public class AddNewOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null; a null value means the bindings are
   * already cleared.
   */
  private AddNewOrderActivity target;

  @UiThread
  public AddNewOrderActivity_ViewBinding(AddNewOrderActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before this
    // constructor, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils.findRequiredViewAsType call throws, naming the quoted field, when the id is missing
   * under source or the view has another type. Removing or retyping a view in the layout therefore
   * fails here, at bind time, not later on first use.
   */
  @UiThread
  public AddNewOrderActivity_ViewBinding(AddNewOrderActivity target, View source) {
    this.target = target;

    // The fields are assigned here and nulled in unbind in the same order; a new binding must be
    // added in both places.
    target.etAddNewOrderName = Utils.findRequiredViewAsType(source, R.id.et_add_new_order_name, "field 'etAddNewOrderName'", EditText.class);
    target.spAddNewOrderName = Utils.findRequiredViewAsType(source, R.id.sp_add_new_order_name, "field 'spAddNewOrderName'", Spinner.class);
    target.spAddOrderPersonName = Utils.findRequiredViewAsType(source, R.id.sp_add_order_person_name, "field 'spAddOrderPersonName'", Spinner.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.btnStartTimeTwo = Utils.findRequiredViewAsType(source, R.id.btn_start_time_two, "field 'btnStartTimeTwo'", Button.class);
    target.btnStartTimeOne = Utils.findRequiredViewAsType(source, R.id.btn_start_time_one, "field 'btnStartTimeOne'", Button.class);
    target.lvAddNewOrder = Utils.findRequiredViewAsType(source, R.id.lv_add_new_order, "field 'lvAddNewOrder'", ListViewForScrollView.class);
    // The field name and the resource id differ here (fm against fl); the lookup uses the id as
    // written.
    target.fmAddNewOrder = Utils.findRequiredViewAsType(source, R.id.fl_add_new_order, "field 'fmAddNewOrder'", LinearLayout.class);
    target.btnAddNewOrderAddEqu = Utils.findRequiredViewAsType(source, R.id.add_new_order_add_equ, "field 'btnAddNewOrderAddEqu'", Button.class);
    target.btnAddOrderOk = Utils.findRequiredViewAsType(source, R.id.add_order_ok, "field 'btnAddOrderOk'", Button.class);
    target.tvAddNewOrderDelete = Utils.findRequiredViewAsType(source, R.id.tv_add_new_order_delete, "field 'tvAddNewOrderDelete'", TextView.class);
    target.tvAddNewOrderLineName = Utils.findRequiredViewAsType(source, R.id.tv_add_new_order_line_name, "field 'tvAddNewOrderLineName'", TextView.class);
    target.rlOrderNumber = Utils.findRequiredViewAsType(source, R.id.rl_order_number, "field 'rlOrderNumber'", RelativeLayout.class);
    target.rlOrderTime = Utils.findRequiredViewAsType(source, R.id.rl_order_time, "field 'rlOrderTime'", RelativeLayout.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvAddNewOrderName = Utils.findRequiredViewAsType(source, R.id.tv_add_new_order_name, "field 'tvAddNewOrderName'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_two, "field 'tvToolbarTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before clearing the fields makes a second unbind
    // call throw IllegalStateException instead of doing nothing.
    AddNewOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this step every bound field on the activity reads null, so code that runs after unbind
    // must not touch these views.
    target.etAddNewOrderName = null;
    target.spAddNewOrderName = null;
    target.spAddOrderPersonName = null;
    target.btnStartTimes = null;
    target.btnStartTimeTwo = null;
    target.btnStartTimeOne = null;
    target.lvAddNewOrder = null;
    target.fmAddNewOrder = null;
    target.btnAddNewOrderAddEqu = null;
    target.btnAddOrderOk = null;
    target.tvAddNewOrderDelete = null;
    target.tvAddNewOrderLineName = null;
    target.rlOrderNumber = null;
    target.rlOrderTime = null;
    target.tvOrderNumber = null;
    target.tvAddNewOrderName = null;
    target.tvOrderState = null;
    target.tvOrderTime = null;
    target.tvToolbarTitle = null;
    target.imgBack = null;
  }
}
