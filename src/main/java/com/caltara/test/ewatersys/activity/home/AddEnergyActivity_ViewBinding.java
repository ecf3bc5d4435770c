/*
 * Connects the AddEnergyActivity view fields to their views by id and later releases them. The
 * one-argument constructor searches the activity's decor view, and the two-argument one looks each
 * id up under the given root. unbind clears the target reference and every bound field, so a
 * second call fails.
 */
package com.caltara.test.ewatersys.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;

public class AddEnergyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already released.
   */
  private AddEnergyActivity target;

  @UiThread
  public AddEnergyActivity_ViewBinding(AddEnergyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEnergyActivity_ViewBinding(AddEnergyActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a view is missing or has the wrong
    // class.
    target.energy_type = Utils.findRequiredViewAsType(source, R.id.energy_type, "field 'energy_type'", TextView.class);
    target.energySource = Utils.findRequiredViewAsType(source, R.id.energy_source, "field 'energySource'", TextView.class);
    target.energyValue = Utils.findRequiredViewAsType(source, R.id.energy_value, "field 'energyValue'", EditText.class);
    target.energyUnit = Utils.findRequiredViewAsType(source, R.id.energy_unit, "field 'energyUnit'", TextView.class);
    target.btnStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.energyPrice = Utils.findRequiredViewAsType(source, R.id.energy_price, "field 'energyPrice'", EditText.class);
    target.addEnergyUnit = Utils.findRequiredViewAsType(source, R.id.add_energy_unit, "field 'addEnergyUnit'", TextView.class);
    target.energyAllPrice = Utils.findRequiredViewAsType(source, R.id.energy_all_price, "field 'energyAllPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEnergyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be reclaimed; the fields stay null until bound
    // again.
    target.energy_type = null;
    target.energySource = null;
    target.energyValue = null;
    target.energyUnit = null;
    target.btnStopTimes = null;
    target.btnStartTimes = null;
    target.btnSubmit = null;
    target.energyPrice = null;
    target.addEnergyUnit = null;
    target.energyAllPrice = null;
  }
}
