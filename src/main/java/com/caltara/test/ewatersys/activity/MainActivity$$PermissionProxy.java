/*
 * Routes MainActivity's runtime permission results. Request code 2 calls requestSdcardSuccess on a
 * grant and requestSdcardFailed on a denial. Other codes are ignored, and needShowRationale always
 * answers false.
 */
package com.caltara.test.ewatersys.activity;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {
  @Override
  public void grant(MainActivity source, int requestCode) {
    if(requestCode==2) {
      source.requestSdcardSuccess();
    }
  }

  @Override
  public void denied(MainActivity source, int requestCode) {
    if(requestCode==2) {
      source.requestSdcardFailed();
    }
  }

  @Override
  public void rationale(MainActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
