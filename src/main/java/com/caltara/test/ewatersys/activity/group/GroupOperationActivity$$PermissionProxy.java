/*
 * Routes permission results for GroupOperationActivity: a grant under request code 2 calls
 * requestSdcardSuccess. Any other code, a denial or a rationale call does nothing, and
 * needShowRationale answers false for every code.
 */
package com.caltara.test.ewatersys.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class GroupOperationActivity$$PermissionProxy implements PermissionProxy<GroupOperationActivity> {

  @Override
  public void grant(GroupOperationActivity target, int requestCode) {
    switch (requestCode) {
      case 2: 
        target.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(GroupOperationActivity target, int requestCode) {

  }

  @Override
  public void rationale(GroupOperationActivity target, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 2: 
        return false;
    }
    return false;
  }
}
