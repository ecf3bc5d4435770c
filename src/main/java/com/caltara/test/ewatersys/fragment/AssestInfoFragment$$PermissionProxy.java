/*
 * Routes permission results to AssestInfoFragment: request code 2 calls its camera success or
 * failure method, any other code does nothing, and no rationale is ever shown.
 */
package com.caltara.test.ewatersys.fragment;

import com.zhy.m.permission.PermissionProxy;

public class AssestInfoFragment$$PermissionProxy implements PermissionProxy<AssestInfoFragment> {
    @Override
    public void grant(AssestInfoFragment source, int requestCode) {
        // 2 matches REQUECT_CODE in the fragment.
        if (requestCode == 2) {
            source.requestCameraSuccess();
        }
    }

    @Override
    public void denied(AssestInfoFragment source, int requestCode) {
        if (requestCode == 2) {
            source.requestCameraFailed();
        }
    }

    @Override
    public void rationale(AssestInfoFragment source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int code) {
        return false;
    }
}
