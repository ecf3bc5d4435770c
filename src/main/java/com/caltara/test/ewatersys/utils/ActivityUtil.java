/*
 * Static helpers that start activities, with or without a Bundle of extras, all building their
 * intent through createIntent. The Right2Left variants add a slide transition after the start
 * call, which works only when the starter is an Activity. The for-result variants require an
 * Activity so the result comes back to it.
 */
package com.caltara.test.ewatersys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caltara.test.ewatersys.R;

/**
 * 页面跳转。The Right2Left variants slide the new page in from the right.
 */
public class ActivityUtil {

    public static void navToActivity(Context context, Class<?> cls) {
        navToActivity(context, cls, null);
    }

    public static void navToActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(createIntent(context, cls, bundle));
    }

    public static void navToActivityRight2Left(Context context, Class<?> cls) {
        navToActivityRight2Left(context, cls, null);
    }

    public static void navToActivityRight2Left(Context context, Class<?> cls, Bundle bundle) {
        navToActivity(context, cls, bundle);
        // overridePendingTransition exists only on Activity and must come right after
        // startActivity; any other context gets the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void navToActivityForResultRight2Left(Activity activity, Class<?> cls, int requestCode) {
        navToActivityForResultRight2Left(activity, cls, requestCode, null);
    }

    public static void navToActivityForResultRight2Left(Activity activity, Class<?> cls, int requestCode,
                                                        Bundle bundle) {
        // The request code comes back to this activity's onActivityResult along with the result.
        activity.startActivityForResult(createIntent(activity, cls, bundle), requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private static Intent createIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle adds no extras; a given bundle's extras are merged into the intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
