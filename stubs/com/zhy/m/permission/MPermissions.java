// Stand-in for MPermissions (no registry serves the library).
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions and routes the outcome to the source's generated
 * Source$$PermissionProxy, which calls its @PermissionGrant or @PermissionDenied method.
 */
public class MPermissions {
    private static final String PROXY_SUFFIX = "$$PermissionProxy";

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            proxyOf(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        String[] missing = missing(fragment.getActivity(), permissions);
        if (missing.length == 0) {
            proxyOf(fragment).grant(fragment, requestCode);
        } else {
            fragment.requestPermissions(missing, requestCode);
        }
    }

    /**
     * True when the system says a rationale should be shown for the permission; the proxy's
     * rationale method is then called if the activity has a proxy that handles this request code.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        // The library asks the proxy first and returns false when needShowRationale is false for
        // this request code, and fails when there is no proxy. This stub returns true whenever the
        // system wants a rationale, with or without a proxy.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return false;
        }
        PermissionProxy<Object> proxy = findProxy(activity);
        if (proxy != null && proxy.needShowRationale(requestCode)) {
            proxy.rationale(activity, requestCode);
        }
        return true;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(fragment, requestCode, grantResults);
    }

    private static void dispatchResult(Object source, int requestCode, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as denied here. The
        // library reports denied only when some entry is not granted, so it treats that case as
        // granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        PermissionProxy<Object> proxy = proxyOf(source);
        if (granted) {
            proxy.grant(source, requestCode);
        } else {
            proxy.denied(source, requestCode);
        }
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private static PermissionProxy<Object> proxyOf(Object source) {
        PermissionProxy<Object> proxy = findProxy(source);
        if (proxy == null) {
            throw new IllegalStateException("no " + source.getClass().getName() + PROXY_SUFFIX);
        }
        return proxy;
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findProxy(Object source) {
        try {
            return (PermissionProxy<Object>) Class.forName(source.getClass().getName() + PROXY_SUFFIX).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
