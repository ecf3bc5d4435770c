/*
 * Routes MPermissions results for ReportGeneractionNewActivity to its annotated handlers. For
 * request code 2, a grant calls requestSdcardSuccess and a denial calls requestSdcardFailed. Any
 * other code is ignored, and a rationale is never requested.
 */
package com.caltara.test.ewatersys.activity.menu;

import com.zhy.m.permission.PermissionProxy;

public class ReportGeneractionNewActivity$$PermissionProxy implements PermissionProxy<ReportGeneractionNewActivity> {

    @Override
    public void grant(ReportGeneractionNewActivity source, int requestCode) {
        if (requestCode == 2) {
            source.requestSdcardSuccess();
        }
    }

    @Override
    public void denied(ReportGeneractionNewActivity source, int requestCode) {
        if (requestCode == 2) {
            source.requestSdcardFailed();
        }
    }

    @Override
    public void rationale(ReportGeneractionNewActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
