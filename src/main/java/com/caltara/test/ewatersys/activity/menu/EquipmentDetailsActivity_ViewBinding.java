/*
 * Binds and clears the single btnDetermine button of an EquipmentDetailsActivity. The constructors
 * look it up under the window's decor view or a given root and throw if btn_determine is missing
 * or is not a Button. unbind nulls the button and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.caltara.test.ewatersys.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;

public class EquipmentDetailsActivity_ViewBinding implements Unbinder {
  private EquipmentDetailsActivity target;

  @UiThread
  public EquipmentDetailsActivity_ViewBinding(EquipmentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentDetailsActivity_ViewBinding(EquipmentDetailsActivity target, View source) {
    this.target = target;

    target.btnDetermine = Utils.findRequiredViewAsType(source, R.id.btn_determine, "field 'btnDetermine'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDetermine = null;
  }
}
