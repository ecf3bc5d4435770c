/*
 * Routes storage-permission results for OperatingCostsActivity to its handler methods by request
 * code. Only code 2 is handled, and no rationale is ever shown.
 */
package com.caltara.test.ewatersys.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class OperatingCostsActivity$$PermissionProxy implements PermissionProxy<OperatingCostsActivity> {

    @Override
    public void grant(OperatingCostsActivity source, int requestCode) {
        // Any request code other than 2 is ignored, so no handler runs for it.
        switch (requestCode) {
            case 2:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(OperatingCostsActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(OperatingCostsActivity source, int requestCode) {

    }

    /**
     * Returning false for every code leaves the empty rationale callback unused.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
