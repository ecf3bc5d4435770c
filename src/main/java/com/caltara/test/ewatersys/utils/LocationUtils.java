/*
 * Reads each enabled provider's cached last-known fix and passes the newest to the callback on the
 * calling thread. It makes no new location request.
 */
package com.caltara.test.ewatersys.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 系统最近一次定位
 */
public class LocationUtils {

    public interface LastLocationListener {
        void getLastKnownLocation(Location location);
    }

    /**
     * Reports the newest last-known location of the enabled providers; nothing when there is
     * none. Callers hold the location permission.
     */
    @SuppressLint("MissingPermission")
    public static void getLocation(Context context, LastLocationListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are listed; a provider with no cached fix returns null and is
        // skipped.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            // The newer fix wins; a network fix taken 5 seconds after a GPS fix replaces it.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // If no provider has a fix, the listener is never called, so callers must not wait for it.
        if (best != null) {
            listener.getLastKnownLocation(best);
        }
    }
}
