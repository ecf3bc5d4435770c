/*
 * Routes the permission outcome for request code 2 to the activity's storage callbacks: a grant
 * calls requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code does nothing.
 */
package com.caltara.test.ewatersys.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class WaterManagementActivity$$PermissionProxy implements PermissionProxy<WaterManagementActivity> {

  @Override
  public void grant(WaterManagementActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(WaterManagementActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.requestSdcardFailed();
        break;
    }
  }

  @Override
  public void rationale(WaterManagementActivity source, int requestCode) {
    switch (requestCode) {
     default:
       break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
     default:
       break;
    }
    // No request code has a rationale to show, so every code answers false.
    return false;
  }
}
