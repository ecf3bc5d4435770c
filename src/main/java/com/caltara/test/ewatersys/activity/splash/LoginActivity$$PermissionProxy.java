/*
 * Routes permission results for LoginActivity by request code: for code 2 a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed. The rationale callback does
 * nothing, and needShowRationale answers false.
 */
package com.caltara.test.ewatersys.activity.splash;

import com.zhy.m.permission.PermissionProxy;

public class LoginActivity$$PermissionProxy implements PermissionProxy<LoginActivity> {
    @Override
    public void grant(LoginActivity source, int requestCode) {
        switch (requestCode) {
            case 2:{
            source.requestSdcardSuccess();
            break;}
            default:
            break;}
    }

    @Override
    public void denied(LoginActivity source, int requestCode) {
        switch (requestCode) {
            case 2:{
            source.requestSdcardFailed();
            break;}
            default:
            break;}
    }

    @Override
    public void rationale(LoginActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
            default:
            break;}
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Both branches return false, so no request code ever gets a rationale prompt from this
        // proxy.
        switch (requestCode) {
            case 2:
            return false;
            default:
            return false;}
    }
}
