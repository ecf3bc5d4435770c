/*
 * Routes permission outcomes for GroupPharmacyActivity: a grant with request code 2 calls
 * requestSdcardSuccess, any other code, a denial or a rationale callback does nothing, and
 * needShowRationale always returns false.
 */
package com.caltara.test.ewatersys.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class GroupPharmacyActivity$$PermissionProxy implements PermissionProxy<GroupPharmacyActivity> {


    @Override
    public void grant(GroupPharmacyActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(GroupPharmacyActivity target, int requestCode) {

    }

    @Override
    public void rationale(GroupPharmacyActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
