/*
 * Assigns each of the activity's annotated view fields from a layout root, and unbind nulls them
 * again. The one-argument constructor uses the window's decor view as that root. Each lookup is by
 * id, and an absent view fails with an error naming the field.
 */
package com.caltara.test.ewatersys.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewEnergyManagementActivity_ViewBinding implements Unbinder {
  private NewEnergyManagementActivity target;

  @UiThread
  public NewEnergyManagementActivity_ViewBinding(NewEnergyManagementActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewEnergyManagementActivity_ViewBinding(NewEnergyManagementActivity target, View source) {
    this.target = target;

    target.energyTypeSp = Utils.findRequiredViewAsType(source, R.id.energy_type_sp, "field 'energyTypeSp'", TextView.class);
    target.energyFromSp = Utils.findRequiredViewAsType(source, R.id.energy_from_sp, "field 'energyFromSp'", TextView.class);
    target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
    target.energyDownloadBtn = Utils.findRequiredViewAsType(source, R.id.energy_download_btn, "field 'energyDownloadBtn'", Button.class);
    target.energyRv = Utils.findRequiredViewAsType(source, R.id.energy_rv, "field 'energyRv'", ListViewForScrollView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.energy_titel_ll, "field 'linearLayout'", LinearLayout.class);
    // This field is declared as plain View, so it is looked up without a type check.
    target.view = Utils.findRequiredView(source, R.id.energy_below_titel_view, "field 'view'");
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.ty_top_title, "field 'topTitle'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.energy_lcv_unit, "field 'textView'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.energy_smartrefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.energyCloumnChartWebView = Utils.findRequiredViewAsType(source, R.id.energy_cloumn_chart_webview, "field 'energyCloumnChartWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewEnergyManagementActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind is detected.
    this.target = null;

    // All eleven fields are set back to null, so the activity no longer holds its views.
    target.energyTypeSp = null;
    target.energyFromSp = null;
    target.btnStartTimes = null;
    target.energyDownloadBtn = null;
    target.energyRv = null;
    target.linearLayout = null;
    target.view = null;
    target.topTitle = null;
    target.textView = null;
    target.smartRefreshLayout = null;
    target.energyCloumnChartWebView = null;
  }
}
