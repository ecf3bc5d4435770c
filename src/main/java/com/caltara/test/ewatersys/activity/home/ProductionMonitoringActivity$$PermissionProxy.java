/*
 * Routes permission results for ProductionMonitoringActivity by request code. A grant for code 2
 * calls requestSdcardSuccess, while any other code, every denial and every rationale callback do
 * nothing, and needShowRationale always reports false.
 */
package com.caltara.test.ewatersys.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class ProductionMonitoringActivity$$PermissionProxy implements PermissionProxy<ProductionMonitoringActivity> {
    @Override
    public void grant(ProductionMonitoringActivity source, int requestCode) {
        switch (requestCode){
            case 2:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(ProductionMonitoringActivity source, int requestCode) {
    }

    @Override
    public void rationale(ProductionMonitoringActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
