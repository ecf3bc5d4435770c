/*
 * Binds the phone-login screen: the phone and code inputs, a send-code button wired to
 * senPhoneCode and a login button wired to toLogin. Both button views are kept here, so unbind can
 * remove their listeners after nulling the activity's fields. Each binding may be unbound once; a
 * second call throws.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.ButtonWithSendCode;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  private View btnSendCodeView;

  private View btnLoginView;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // The inputs are bound by id and type only; a missing or mistyped view fails here at bind
    // time.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'senPhoneCode'");
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", ButtonWithSendCode.class);
    btnSendCodeView = view;
    // Clicks pass through a debouncing listener, so a quick double tap on send code calls
    // senPhoneCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.senPhoneCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_login, "field 'btnLogin' and method 'toLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_phone_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etCode = null;
    target.btnLogin = null;
    target.btnSendCode = null;

    // The listeners hold the activity through the captured target, so they are removed last to
    // free it from the views.
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
