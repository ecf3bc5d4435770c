/*
 * Routes permission results for the assets screen by request code: a grant with code 2 calls
 * requestSdcardSuccess, while denials, rationales and any other code do nothing.
 */
package com.caltara.test.ewatersys.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class GroupAssetsActivity$$PermissionProxy implements PermissionProxy<GroupAssetsActivity> {

    @Override
    public void grant(GroupAssetsActivity source, int requestCode) {
        switch (requestCode) {
            case 2: {
                source.requestSdcardSuccess();
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void denied(GroupAssetsActivity source, int requestCode) {

    }

    @Override
    public void rationale(GroupAssetsActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // No request code ever asks for a rationale to be shown first.
        return false;
    }

}
