package com.caltara.test.ewatersys.utils;

import android.util.Log;

import com.caltara.test.ewatersys.BuildConfig;

/**
 * Debug logs, written only in debug builds.
 */
public class LogManager {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
