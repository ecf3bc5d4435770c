/*
 * Binds the factory-selection screen's user photo and name text, and makes the confirm button call
 * confirm on the activity. The button has no field on the activity, so its view is held only here,
 * where unbind removes its listener.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.CircleImageView;

public class SelectFactoryActivity_ViewBinding implements Unbinder {
  private SelectFactoryActivity target;

  private View btnConfirmView;

  @UiThread
  public SelectFactoryActivity_ViewBinding(SelectFactoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFactoryActivity_ViewBinding(final SelectFactoryActivity target, View source) {
    this.target = target;

    View view;
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_login_photo, "field 'ivUserPhoto'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The button is looked up only for its click, so it is not cast and no field receives it.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFactoryActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserPhoto = null;
    target.tv_name = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
