/*
 * Shows short toasts; showShortText forwards to makeToast, so both calls behave the same.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortText(Context context, String msg) {
        makeToast(context, msg);
    }
}
