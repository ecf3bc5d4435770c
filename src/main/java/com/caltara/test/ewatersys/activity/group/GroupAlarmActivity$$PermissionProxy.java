/*
 * Dispatches GroupAlarmActivity's permission results by request code. Only a grant for code 2 does
 * anything: it calls requestSdcardSuccess, which starts the download. Denials and rationale calls
 * do nothing for any code, and needShowRationale reports false for every code.
 */
package com.caltara.test.ewatersys.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class GroupAlarmActivity$$PermissionProxy implements PermissionProxy<GroupAlarmActivity> {
  @Override
  public void grant(GroupAlarmActivity source, int requestCode) {
    switch (requestCode) {
        case 2:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(GroupAlarmActivity source, int requestCode) {
    switch (requestCode) {
        default:
        break;
    }
  }

  @Override
  public void rationale(GroupAlarmActivity source, int requestCode) {
    switch (requestCode) {
        default:
        break;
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
