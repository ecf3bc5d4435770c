/*
 * Groups small storage and package helpers behind one shared instance: a mounted-media check, the
 * app's version name, and path lookups that fall back to the app's internal files directory when
 * external storage or a public directory is not available. getPathDir creates a directory tree on
 * demand and returns it.
 */
package com.caltara.test.ewatersys.photo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class AppUtils {

    private AppUtils() {
    }

    /**
     * Holder class whose static field is set when the holder is first used, so getInstance creates
     * the shared instance lazily, on its first call.
     */
    public static class AppHolder {
        public static AppUtils instance = new AppUtils();
    }

    public static AppUtils getInstance() {
        return AppHolder.instance;
    }

    public boolean sdCardExists() {
        boolean flag = false;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            flag = true;
        }
        return flag;
    }

    // 获取应用程序版本
    public String getAPKVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        // Stays null when the package lookup throws, so callers must accept a null version.
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // 获取项目所在目录
    public String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    // 获取存储卡地址
    public String getStoragePath(Context context) {
        // Uses the external storage root only when its state is exactly MEDIA_MOUNTED; a read-only
        // or removed card falls back to the internal files directory.
        String path = sdCardExists() ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : getAppPath(context);
        return path;
    }

    // 获取指定路径存储卡地址
    public String getTypePath(Context context, String typePath) {
        File file = Environment.getExternalStoragePublicDirectory(typePath);
        // Falls back to internal storage when the public directory for typePath does not exist
        // yet; it is not created here.
        String path = file.exists() ? file.getAbsolutePath() : getAppPath(context);
        return path;
    }

    public File getPathDir(String path) {
        File dirFile = new File(path);
        // Also creates missing parent directories; an existing path is returned as it is.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }
}
