/*
 * Routes permission-request outcomes for request code 2 to the activity: a grant calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, and a rationale is never requested.
 */
package com.caltara.test.ewatersys.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class PharmacyActivity$$PermissionProxy implements PermissionProxy<PharmacyActivity> {
  public void grant(PharmacyActivity source, int requestCode) {
            if(requestCode == 2)
        source.requestSdcardSuccess();
  }

  public void denied(PharmacyActivity source, int requestCode) {
            if(requestCode == 2)
        source.requestSdcardFailed();
  }

  public void rationale(PharmacyActivity source, int requestCode) {
  }

  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
