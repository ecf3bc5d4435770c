/*
 * Maps MPermissions callbacks to EnergyManagementActivity for request code 2 only: a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed. The rationale callback does
 * nothing, and needShowRationale answers false for every code.
 */
package com.caltara.test.ewatersys.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class EnergyManagementActivity$$PermissionProxy implements PermissionProxy<EnergyManagementActivity> {
    @Override
    public void grant(EnergyManagementActivity target, int requestCode) {
        if(requestCode == 2){
            target.requestSdcardSuccess();
        }
    }

    @Override
    public void denied(EnergyManagementActivity target, int requestCode) {
        if(requestCode == 2){
            target.requestSdcardFailed();
        }
    }

    @Override
    public void rationale(EnergyManagementActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
