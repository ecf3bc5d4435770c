/*
 * Binds the sixteen PlayerSurfaceView slots of PlaySixTeenFragment and clears them again,
 * implementing ButterKnife's Unbinder. The constructor writes each slot found under the given root
 * view into the fragment's field. unbind checks that it has not run before, drops its own
 * reference to the fragment, and nulls the same sixteen fields. The page label sixteen_monitor_tv
 * is not bound here; the fragment's initView looks it up itself.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;

public class PlaySixTeenFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. The null value marks a finished unbind.
   */
  private PlaySixTeenFragment target;

  @UiThread
  public PlaySixTeenFragment_ViewBinding(PlaySixTeenFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails at once with an error that names the quoted
    // field. Every one of the sixteen ids must therefore exist in the layout the fragment
    // inflates.
    target.playsurfaceviewOne = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_one, "field 'playsurfaceviewOne'", PlayerSurfaceView.class);
    target.playsurfaceviewTwo = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_two, "field 'playsurfaceviewTwo'", PlayerSurfaceView.class);
    target.playsurfaceviewThree = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_three, "field 'playsurfaceviewThree'", PlayerSurfaceView.class);
    target.playsurfaceviewFour = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_four, "field 'playsurfaceviewFour'", PlayerSurfaceView.class);
    target.playsurfaceviewFive = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_five, "field 'playsurfaceviewFive'", PlayerSurfaceView.class);
    target.playsurfaceviewSix = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_six, "field 'playsurfaceviewSix'", PlayerSurfaceView.class);
    target.playsurfaceviewSeven = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_seven, "field 'playsurfaceviewSeven'", PlayerSurfaceView.class);
    target.playsurfaceviewEight = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_eight, "field 'playsurfaceviewEight'", PlayerSurfaceView.class);
    target.playsurfaceviewNine = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_nine, "field 'playsurfaceviewNine'", PlayerSurfaceView.class);
    target.playsurfaceviewTen = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_ten, "field 'playsurfaceviewTen'", PlayerSurfaceView.class);
    target.playsurfaceviewEleven = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_eleven, "field 'playsurfaceviewEleven'", PlayerSurfaceView.class);
    // The id playsurfaceview_tv is bound as a PlayerSurfaceView, and the fragment puts it in the
    // twelfth slot of its list.
    target.playsurfaceviewTv = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_tv, "field 'playsurfaceviewTv'", PlayerSurfaceView.class);
    target.playsurfaceviewThirdteen = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_thirdteen, "field 'playsurfaceviewThirdteen'", PlayerSurfaceView.class);
    target.playsurfaceviewFourteen = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_fourteen, "field 'playsurfaceviewFourteen'", PlayerSurfaceView.class);
    target.playsurfaceviewFiveteen = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_fiveteen, "field 'playsurfaceviewFiveteen'", PlayerSurfaceView.class);
    target.playsurfaceviewSixteen = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_sixteen, "field 'playsurfaceviewSixteen'", PlayerSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaySixTeenFragment target = this.target;
    // A second call throws instead of silently repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's stopLoad also drops these fields, so they may already be null. Assigning null
    // again changes nothing for them.
    target.playsurfaceviewOne = null;
    target.playsurfaceviewTwo = null;
    target.playsurfaceviewThree = null;
    target.playsurfaceviewFour = null;
    target.playsurfaceviewFive = null;
    target.playsurfaceviewSix = null;
    target.playsurfaceviewSeven = null;
    target.playsurfaceviewEight = null;
    target.playsurfaceviewNine = null;
    target.playsurfaceviewTen = null;
    target.playsurfaceviewEleven = null;
    target.playsurfaceviewTv = null;
    target.playsurfaceviewThirdteen = null;
    target.playsurfaceviewFourteen = null;
    target.playsurfaceviewFiveteen = null;
    target.playsurfaceviewSixteen = null;
  }
}
