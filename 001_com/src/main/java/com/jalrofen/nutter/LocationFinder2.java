/*
 * Returns a cached device location by asking the enabled location providers for a last known fix,
 * without requesting a new one.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationFinder2 {


    public static Location findLastKnownLocation(Context context) {

        if (DebugLog.debugLogging) {
            Logger.log("getLastKnownLocation");
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location lastKnownLocation = null;
        // Walks the providers from last to first and stops at the first one holding a fix, so null
        // comes back only when none has one or none is enabled.
        for (int i = providers.size() - 1; i >= 0; i--) {
            lastKnownLocation = locationManager.getLastKnownLocation(providers.get(i));
            if (lastKnownLocation != null) {
                break;
            }
        }
        return lastKnownLocation;
    }

}
