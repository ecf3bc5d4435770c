/*
 * Shows a toast through ToastManager only when the static isTest flag is set, which defaults to
 * false.
 */
package com.caltara.test.ewatersys.dialog;

import android.content.Context;

import com.caltara.test.ewatersys.utils.ToastManager;

public class TestToast {
    static boolean isTest =  false;

    public static void show(Context context, String msg) {
        if (isTest) {
            ToastManager.makeToast(context, msg);
        }
    }
}
