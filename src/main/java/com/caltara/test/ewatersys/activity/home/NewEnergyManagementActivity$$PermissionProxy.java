/*
 * Routes the outcome of a permission request to NewEnergyManagementActivity by request code. A
 * grant of code 2 calls requestSdcardSuccess and a denial of code 2 calls requestSdcardFailed; any
 * other code is ignored. No code asks for a rationale, so needShowRationale always returns false
 * and rationale does nothing.
 */
package com.caltara.test.ewatersys.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class NewEnergyManagementActivity$$PermissionProxy implements PermissionProxy<NewEnergyManagementActivity> {

  @Override
  public void grant(NewEnergyManagementActivity source, int requestCode) {
    switch (requestCode) {
      case 2: {
        source.requestSdcardSuccess();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void denied(NewEnergyManagementActivity source, int requestCode) {
    switch (requestCode) {
      case 2: {
        source.requestSdcardFailed();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void rationale(NewEnergyManagementActivity source, int requestCode) {
    switch (requestCode) {
      default: {
        break;
      }
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default: {
        return false;
      }
    }
  }
}
