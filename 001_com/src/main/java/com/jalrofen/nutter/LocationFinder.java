/*
 * Tries to get a current position from GPS, blocking the calling thread while it waits, and
 * reports the outcome in a LocationResult. Both public entry points share static state: a lazily
 * fetched LocationManager, the last read GPS-enabled flag, and lastlocation, which the listener
 * writes and the wait loop returns. Each call clears lastlocation and checks whether GPS is on.
 * When the root preference is set, it can switch GPS on through IntentUtils. It then registers the
 * listener and polls in waitForLocation. establishGpsLocation falls back to LocationFinder2's last
 * known location on every failure path. establishGpsLocationWithPrompts instead fills a user
 * message, sets status 1 and may open the location settings screen. Because the fields are static,
 * overlapping calls share and overwrite them.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.Calendar;

public class LocationFinder {

    /**
     * Fetched from the first context passed in, then reused by later calls and by the listener.
     */
    private static LocationManager locationManager = null;
    private static boolean gpsEnabled = false;
    /**
     * Written by onLocationChanged and by the polling loop, and read back as the result. Each call
     * clears it first, so a position from an earlier call is not returned.
     */
    private static Location lastlocation;

    /**
     * Can block for about 2 s after a root GPS switch-on, plus up to 31 one-second polls, so a
     * call may take over 30 seconds. On every path, location ends up as either a recent GPS
     * reading or LocationFinder2's fallback. Status and message stay at their defaults here.
     */
    public static LocationResult establishGpsLocation(final Context context) {
        if (DebugLog.debugLogging) Logger.logInfo("EstablishGPSLocation getFoursquareResponse");
        long start = System.currentTimeMillis();
        LocationFinder locFinder = new LocationFinder();
        // LocationResult is an inner, non-static class, so creating it needs an enclosing
        // LocationFinder instance.
        LocationResult fixedLocation = locFinder.new LocationResult();
        lastlocation = null;

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            // If querying the provider throws, the method goes straight to the last-known fallback
            // without trying the root switch.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.logError("GPS not available");
            e.printStackTrace();

            fixedLocation.location = LocationFinder2.findLastKnownLocation(context);
            if (DebugLog.debugLogging) DebugLog.logElapsed(LocationFinder.class.getSimpleName(), start);
            return fixedLocation;
        }
      
		// Only runs when the root preference is on and GPS is off. GPS is switched on,
		// gpsWasEnabled records that this call did it, and after a 2 s pause the flag is read
		// again. If it is still off, the next branch falls back.
		if (Preferences.isRootEnabled(context) && !gpsEnabled) {
            if (DebugLog.debugLogging) Logger.logInfo("Enabled GPS - root");
            IntentUtils.setGpsEnabled(context, true);
            fixedLocation.gpsWasEnabled = true;

            try {
                java.lang.Thread.sleep(2000);
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (InterruptedException e) {
                e.printStackTrace();
                fixedLocation.location = LocationFinder2.findLastKnownLocation(context);
                if (DebugLog.debugLogging) DebugLog.logElapsed(LocationFinder.class.getSimpleName(), start);
                return fixedLocation;
            }
        }

        if (!gpsEnabled) {
            if (DebugLog.debugLogging) Logger.logWarning("!gpsEnabled: returning null");
            fixedLocation.location = LocationFinder2.findLastKnownLocation(context);
            if (DebugLog.debugLogging) DebugLog.logElapsed(LocationFinder.class.getSimpleName(), start);
            return fixedLocation;
        } else {
            if (DebugLog.debugLogging) Logger.logInfo("gpsEnabled: setting listener");
            // Zero minimum time and zero distance ask for every update. The listener stores the
            // first one and unregisters itself.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            lastlocation = waitForLocation();

            if (lastlocation != null) {
                fixedLocation.location = lastlocation;

            } else {
                // last resort
                fixedLocation.location = LocationFinder2.findLastKnownLocation(context);
            }

            if (DebugLog.debugLogging) DebugLog.logElapsed(LocationFinder.class.getSimpleName(), start);
            return fixedLocation;
        }
    }

	/**
	 * Follows the same steps as establishGpsLocation, but each failure ends with status 1 and a
	 * localized message instead of a fallback position, so location stays null in those cases.
	 * When GPS stays off or the 2 s wait is interrupted, the location settings screen is also
	 * opened. On success, status stays 0 and the message confirms the position.
	 */
	public static LocationResult establishGpsLocationWithPrompts(final Context context) {
		if (DebugLog.debugLogging) Logger.logInfo("EstablishGPSLocation");
		long start = System.currentTimeMillis();
		LocationFinder locFinder = new LocationFinder();
		LocationResult fixedLocation = locFinder.new LocationResult();
		lastlocation = null;

		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			if (DebugLog.debugLogging) Logger.logError("GPS not available");
			e.printStackTrace();

			// The settings screen is not opened on this path, since the provider itself could not
			// be queried.
			fixedLocation.message = context.getString(R.string.YOUR_DEVICE_DOES_NOT_APPEAR_TO_HAVE_GPS_CAPABILITIES);
			fixedLocation.status = 1;
			return fixedLocation;
		}

		if (Preferences.isRootEnabled(context) && !gpsEnabled) {
			if (DebugLog.debugLogging) Logger.logInfo("Enabled GPS - root");
			IntentUtils.setGpsEnabled(context, true);
			fixedLocation.gpsWasEnabled = true;

			try {
				java.lang.Thread.sleep(2000);
				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (InterruptedException e) {
				e.printStackTrace();

				fixedLocation.message = context.getString(R.string.YOULL_NEED_TO_ENABLED_GPS_FIRST);
				fixedLocation.status = 1;
				// prompt with the location settings
				IntentUtils.openSettingsScreen(context, context.getString(R.string.LOCATION_SETTINGS));
				return fixedLocation;
			}
		}

		// This branch has no early return; it falls through to the shared return at the end.
		if (!gpsEnabled) {
			if (DebugLog.debugLogging) Logger.logWarning("!gpsEnabled: returning null");
			// alert details
			fixedLocation.message = context.getString(R.string.YOULL_NEED_TO_ENABLED_GPS_FIRST);
			fixedLocation.status = 1;
			// open loc settings
			IntentUtils.openSettingsScreen(context, context.getString(R.string.LOCATION_SETTINGS));

		} else {
			if (DebugLog.debugLogging) Logger.logInfo("gpsEnabled: setting listener");
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			lastlocation = waitForLocation();

			if (lastlocation != null) {
				fixedLocation.location = lastlocation;
				fixedLocation.message = context.getString(R.string.OK_I_KNOW_EXACTLY_WHERE_IT_IS);

			} else {
				fixedLocation.message = context.getString(R.string.IM_AFRAID_I_COULDNT_GET_A_GPS_FIX);
				fixedLocation.status = 1;
			}

			if (DebugLog.debugLogging) DebugLog.logElapsed(ParkedCarHandler.class.getSimpleName(), start);
		}

		return fixedLocation;
	}

    /**
     * Polls the last GPS location once a second and returns the first one stamped within the last
     * 2 minutes (120,000 ms): a reading from 90 s ago passes, one from 150 s ago does not. After
     * 31 failed polls, about 31 s, it returns whatever lastlocation holds, which the listener may
     * have set meanwhile, or null. Every return path removes the listener first. gpsEnabled is not
     * re-read inside the loop, so the branch taken depends on the value set before the call.
     */
    private static Location waitForLocation() {
        int count = 0;

        while (true) {
            if (count >= 31) {
                locationManager.removeUpdates(locationListener);
                return lastlocation;
            }

            if (DebugLog.debugLogging) Logger.logInfo("In myTimer While");

            if (gpsEnabled) {
                if (DebugLog.debugLogging) Logger.logInfo("In myTimer gps_enabled");
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location != null) {
                    if (location.getTime() > (Calendar.getInstance().getTimeInMillis() - (1000 * 60 * 2))) { // use only if it is less than 2 minutes old
                        lastlocation = location;
                        locationManager.removeUpdates(locationListener);
                        return lastlocation;
                    }
                }

                try {
                    java.lang.Thread.sleep(1000);
                    count++;
                    if (DebugLog.debugLogging) Logger.log("Count: " + String.valueOf(count));
                    if (location != null) {
                        if (location.getTime() > (Calendar.getInstance().getTimeInMillis() - (1000 * 60 * 2))) // use only if it is less than 2 minutes old
                        {
                            lastlocation = null;
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and returns whatever lastlocation holds.
                    if (DebugLog.debugLogging) Logger.logError("InterruptedException");
                    e.printStackTrace();
                    locationManager.removeUpdates(locationListener);
                    return lastlocation;
                }

            } else {
                if (DebugLog.debugLogging) Logger.logWarning("GPS disabled");
                locationManager.removeUpdates(locationListener);
                return lastlocation;
            }
        }
    }

    /**
     * location is null when nothing was found. gpsWasEnabled is true only when this call switched
     * GPS on through root. status is 1 when message describes a failure and 0 otherwise.
     */
    public class LocationResult {
        Location location;
        boolean gpsWasEnabled;
        String message = "";
        int status = 0;
    }

    /**
     * One listener instance is shared by both entry points. Its callbacks write the static
     * lastlocation and unregister through the static locationManager.
     */
    private static LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location argLocation) {
            if (DebugLog.debugLogging) Logger.logInfo("LocationListener: onLocationChanged");
            lastlocation = argLocation;
            locationManager.removeUpdates(this);
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            // Out of service and temporarily unavailable both unregister the listener, while the
            // wait loop keeps polling the last known location until it times out. Other statuses
            // are ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    locationManager.removeUpdates(locationListener);
                    break;

                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    locationManager.removeUpdates(locationListener);
                    break;
            }
        }
    };
}
