/*
 * Routes permission results for EnergyConsumptionFragment by request code: a grant with code 1000
 * calls its requestSdcardSuccess. Denials, rationale calls and any other code do nothing, and
 * needShowRationale answers false for every code.
 */
package com.caltara.test.ewatersys.fragment;

import com.zhy.m.permission.PermissionProxy;

public class EnergyConsumptionFragment$$PermissionProxy implements PermissionProxy<EnergyConsumptionFragment> {



  @Override
  public void grant(EnergyConsumptionFragment source, int requestCode) {
    switch (requestCode) {
      case 1000:
        source.requestSdcardSuccess();
        break;
      default:
    }
  }

  @Override
  public void denied(EnergyConsumptionFragment source, int requestCode) {
    switch (requestCode) {
      default:
    }
  }

  @Override
  public void rationale(EnergyConsumptionFragment source, int requestCode) {
    switch (requestCode) {
      default:
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default:
        return false;
    }
  }
}
