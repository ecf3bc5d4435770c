/*
 * Wires the views of a NewHydrosphereFragment into its fields, and later clears them. The
 * constructor looks up each view in the given root by its id and casts it to the expected type.
 * unbind then sets those same fields back to null and works only once per binding.
 */
package com.caltara.test.ewatersys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.youth.banner.Banner;

public class NewHydrosphereFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; it becomes null after unbind, which marks the bindings as cleared.
   */
  private NewHydrosphereFragment target;

  @UiThread
  public NewHydrosphereFragment_ViewBinding(NewHydrosphereFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent in source or the view has another type; the
    // quoted field name is used in that error message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.new_hydrosphere_banner, "field 'banner'", Banner.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.new_hydrosphere_iv_search, "field 'ivSearch'", ImageView.class);
    target.newHydrosphereTab = Utils.findRequiredViewAsType(source, R.id.new_hydrosphere_tab, "field 'newHydrosphereTab'", RadioGroup.class);
    target.newHydrosphereColumns = Utils.findRequiredViewAsType(source, R.id.new_hydrosphere_columns, "field 'newHydrosphereColumns'", RadioButton.class);
    target.newHydrosphereAdvisory = Utils.findRequiredViewAsType(source, R.id.new_hydrosphere_advisory, "field 'newHydrosphereAdvisory'", RadioButton.class);
    target.newHydrosphereQaa = Utils.findRequiredViewAsType(source, R.id.new_hydrosphere_qaa, "field 'newHydrosphereQaa'", RadioButton.class);
    target.newHydrosphereList = Utils.findRequiredViewAsType(source, R.id.new_hydrosphere_list, "field 'newHydrosphereList'", FrameLayout.class);
    target.mMainFab = Utils.findRequiredViewAsType(source, R.id.m_main_fab, "field 'mMainFab'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHydrosphereFragment target = this.target;
    // A second call to unbind ends here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views found in the constructor.
    target.banner = null;
    target.ivSearch = null;
    target.newHydrosphereTab = null;
    target.newHydrosphereColumns = null;
    target.newHydrosphereAdvisory = null;
    target.newHydrosphereQaa = null;
    target.newHydrosphereList = null;
    target.mMainFab = null;
  }
}
