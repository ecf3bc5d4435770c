/*
 * Binds the fragment's monitorFragmentViewPager field to the MyViewPagerDO with id
 * monitor_fragment_view_pager, and nulls it on unbind. The lookup fails at once, naming the field,
 * if that view is missing or of another class. A second unbind throws IllegalStateException.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.viewutils.MyViewPagerDO;

public class PlaySixTeenParentFragment_ViewBinding implements Unbinder {
  private PlaySixTeenParentFragment target;

  @UiThread
  public PlaySixTeenParentFragment_ViewBinding(PlaySixTeenParentFragment target, View source) {
    this.target = target;

    target.monitorFragmentViewPager = Utils.findRequiredViewAsType(source, R.id.monitor_fragment_view_pager, "field 'monitorFragmentViewPager'", MyViewPagerDO.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaySixTeenParentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monitorFragmentViewPager = null;
  }
}
