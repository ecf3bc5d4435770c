/*
 * Routes permission results for EquipmentAssetsActivity to its handlers by request code. Code
 * 1000, the activity's REQUECT_CODE, calls requestCameraSuccess on a grant and requestCameraFailed
 * on a denial; other codes are ignored. needShowRationale always returns false and rationale does
 * nothing.
 */
package com.caltara.test.ewatersys.activity.menu;

import com.zhy.m.permission.PermissionProxy;

public class EquipmentAssetsActivity$$PermissionProxy implements PermissionProxy<EquipmentAssetsActivity> {
    @Override
    public void grant(EquipmentAssetsActivity target, int requestCode) {
        switch (requestCode) {
            case 1000: {
                target.requestCameraSuccess();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void denied(EquipmentAssetsActivity target, int requestCode) {
        switch (requestCode) {
            case 1000: {
                target.requestCameraFailed();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(EquipmentAssetsActivity target, final int requestCode) {
    }
}
