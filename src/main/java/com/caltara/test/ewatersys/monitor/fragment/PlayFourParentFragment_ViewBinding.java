/*
 * ButterKnife binding that fills the view pager field of PlayFourParentFragment from the inflated
 * view and clears it again on unbind.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.viewutils.MyViewPagerDO;

public class PlayFourParentFragment_ViewBinding implements Unbinder {
  private PlayFourParentFragment target;

  @UiThread
  public PlayFourParentFragment_ViewBinding(PlayFourParentFragment target, View source) {
    this.target = target;

    // This is a required lookup, so binding fails if the view with this id is absent from source.
    target.monitorFragmentViewPager = Utils.findRequiredViewAsType(source, R.id.monitor_fragment_view_pager, "field 'monitorFragmentViewPager'", MyViewPagerDO.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFourParentFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monitorFragmentViewPager = null;
  }
}
