/*
 * Measures a folder's total size as readable text and empties the app's internal cache folder. The
 * size is summed recursively over all files, then divided by 1024 until it fits B, KB, MB or GB,
 * with two decimals.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清除
 */
public class FileCacheUtils {

    public static String getCacheSizeFormat(File dir) {
        return getFormatSize(getFolderSize(dir));
    }

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        // Deleting each entry through FileUtil leaves the cache folder itself in place; a null
        // listing means there is nothing to delete.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtil.delete(file.getAbsolutePath());
            }
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // A plain file lists as null, so its own length is its size.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // For example, 1536000 bytes gives 1500 KB and then 1.46 MB, shown as "1.46MB"; scaling
        // stops at GB, so larger sizes show as thousands of GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
