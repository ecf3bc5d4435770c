/*
 * Checks runtime permissions against the application context. PictureHelp uses the answer to
 * decide whether to request them.
 */
package com.caltara.test.ewatersys.photo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查运行时权限
 */
public class PermissionsManager {

    private final Context mContext;

    public PermissionsManager(Context context) {
        // Keeps the application context, so holding the manager does not hold an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * True when any of the permissions is not granted.
     */
    public boolean lacksPermission(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission. An empty list gives false.
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
