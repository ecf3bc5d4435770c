/*
 * Routes permission results for AboutActivity by request code. Code 2 goes to requestSdcardSuccess
 * when granted or requestSdcardFailed when denied, and any other code is ignored. rationale does
 * nothing, and needShowRationale always returns false.
 */
package com.caltara.test.ewatersys.activity.me;

import com.zhy.m.permission.PermissionProxy;

public class AboutActivity$$PermissionProxy implements PermissionProxy<AboutActivity> {
    @Override
    public void grant(AboutActivity target, int requestCode) {
        switch (requestCode){
            case 2:
                target.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(AboutActivity target, int requestCode) {
        switch (requestCode){
            case 2:
                target.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(AboutActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
