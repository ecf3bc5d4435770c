/*
 * Binds the registration screen: five input and message views, plus two buttons whose clicks call
 * senPhoneCode and toLogin on the activity. The button views are also kept in this object, so
 * unbind can detach their listeners after nulling every field it set. Constructing the object
 * binds immediately, and unbind may be called only once.
 */
package com.caltara.test.ewatersys.activity.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ButtonWithSendCode;

public class RegisteredActivity_ViewBinding implements Unbinder {
  private RegisteredActivity target;

  /**
   * Kept only so unbind can remove the click listener; the typed field on the activity is nulled
   * separately.
   */
  private View btnSendCodeView;

  private View btnLoginView;

  @UiThread
  public RegisteredActivity_ViewBinding(RegisteredActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'senPhoneCode'");
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", ButtonWithSendCode.class);
    btnSendCodeView = view;
    // A debouncing listener ignores further clicks until the main thread has handled the first, so
    // a quick double tap sends one code request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.senPhoneCode();
      }
    });
    // The registration button is stored in a field named btnLogin with the handler toLogin, even
    // though its view id is btn_registered.
    view = Utils.findRequiredView(source, R.id.btn_registered, "field 'btnLogin' and method 'toLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_registered, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    // These views only get fields and no listeners, so unbind just nulls them.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etOkPassword = Utils.findRequiredViewAsType(source, R.id.et_ok_password, "field 'etOkPassword'", EditText.class);
    target.tvPhoneMsg = Utils.findRequiredViewAsType(source, R.id.tv_phone_msg, "field 'tvPhoneMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteredActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendCode = null;
    target.btnLogin = null;
    target.etUserName = null;
    target.etPassword = null;
    target.etCode = null;
    target.etOkPassword = null;
    target.tvPhoneMsg = null;

    // The anonymous listeners capture the activity, so removing them cuts the views' link to it
    // after unbind.
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
