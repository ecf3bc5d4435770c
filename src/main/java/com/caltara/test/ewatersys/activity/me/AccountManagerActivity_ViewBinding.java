/*
 * Connects the account screen's name text, factory row and group-name text to their layout views
 * as soon as it is constructed, and clears those references on unbind. The one-argument
 * constructor searches the activity's whole window.
 */
package com.caltara.test.ewatersys.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
  private AccountManagerActivity target;

  @UiThread
  public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManagerActivity_ViewBinding(AccountManagerActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change shows up at bind time rather than as a later null.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.uname, "field 'tvName'", TextView.class);
    target.factory = Utils.findRequiredViewAsType(source, R.id.factory, "field 'factory'", RelativeLayout.class);
    target.tv_groupname = Utils.findRequiredViewAsType(source, R.id.tv_groupname, "field 'tv_groupname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerActivity target = this.target;
    // unbind may run only once per binding: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.factory = null;
    target.tv_groupname = null;
  }
}
