/*
 * Tracks whether any activity of the app is started, by counting onActivityStarted and
 * onActivityStopped from the lifecycle callbacks that get() registers on the application once.
 */
package com.caltara.test.ewatersys.im.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.caltara.test.ewatersys.application.CaltaRaApplication;

/**
 * Whether the app has a started activity. It counts from the first get(), so the application
 * should call get() once at start.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;
    private int startedCount;

    /**
     * Synchronized so that concurrent first calls create and register a single instance.
     */
    public static synchronized Foreground get() {
        if (instance == null) {
            instance = new Foreground();
            Application app = (Application) CaltaRaApplication.getContext().getApplicationContext();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When moving between screens, the new activity is started before the old one is stopped,
        // so the count stays above zero through the switch.
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero stops the count going negative when a stop arrives for an activity
        // started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
