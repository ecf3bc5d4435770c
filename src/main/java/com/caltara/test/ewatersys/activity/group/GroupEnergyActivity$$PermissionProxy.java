/*
 * Dispatches permission results for GroupEnergyActivity by request code: a grant with code 2 calls
 * requestSdcardSuccess, while other codes, denials and rationale calls do nothing.
 */
package com.caltara.test.ewatersys.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class GroupEnergyActivity$$PermissionProxy implements PermissionProxy<GroupEnergyActivity> {
    @Override
    public void grant(GroupEnergyActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(GroupEnergyActivity source, int requestCode) {
    }

    @Override
    public void rationale(GroupEnergyActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Both branches return false, so no code ever asks for a rationale to be shown.
        switch (requestCode) {
            case 2:
                return false;
            default:
                break;
        }
        return false;
    }
}
