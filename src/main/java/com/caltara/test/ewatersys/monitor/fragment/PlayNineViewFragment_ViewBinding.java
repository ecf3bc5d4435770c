/*
 * Binds the nine-slot screen's views into a PlayNineViewFragment and clears them again,
 * implementing ButterKnife's Unbinder. The constructor finds nine PlayerSurfaceView slots and one
 * TextView under the given root view and writes them into the fragment's fields. unbind nulls
 * those same ten fields, and it can run only once.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;

public class PlayNineViewFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind. unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private PlayNineViewFragment target;

  @UiThread
  public PlayNineViewFragment_ViewBinding(PlayNineViewFragment target, View source) {
    this.target = target;

    // Each lookup checks that the view exists and has the right type. A layout that lacks one of
    // these ids, or uses another view class for it, fails here with an error naming the quoted
    // field instead of leaving a null behind.
    target.playsurfaceview = Utils.findRequiredViewAsType(source, R.id.playsurfaceview, "field 'playsurfaceview'", PlayerSurfaceView.class);
    target.playsurfaceviewTwo = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_two, "field 'playsurfaceviewTwo'", PlayerSurfaceView.class);
    target.playsurfaceviewThree = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_three, "field 'playsurfaceviewThree'", PlayerSurfaceView.class);
    target.playsurfaceviewFour = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_four, "field 'playsurfaceviewFour'", PlayerSurfaceView.class);
    target.playsurfaceviewFive = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_five, "field 'playsurfaceviewFive'", PlayerSurfaceView.class);
    target.playsurfaceviewSix = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_six, "field 'playsurfaceviewSix'", PlayerSurfaceView.class);
    target.playsurfaceviewSeven = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_seven, "field 'playsurfaceviewSeven'", PlayerSurfaceView.class);
    target.playsurfaceviewEight = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_eight, "field 'playsurfaceviewEight'", PlayerSurfaceView.class);
    target.playsurfaceviewNine = Utils.findRequiredViewAsType(source, R.id.playsurfaceview_nine, "field 'playsurfaceviewNine'", PlayerSurfaceView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.nine_monitor_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayNineViewFragment target = this.target;
    // The check comes before any field is touched, so a repeated call throws instead of clearing
    // an already released fragment a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playsurfaceview = null;
    target.playsurfaceviewTwo = null;
    target.playsurfaceviewThree = null;
    target.playsurfaceviewFour = null;
    target.playsurfaceviewFive = null;
    target.playsurfaceviewSix = null;
    target.playsurfaceviewSeven = null;
    target.playsurfaceviewEight = null;
    target.playsurfaceviewNine = null;
    target.tv = null;
  }
}
