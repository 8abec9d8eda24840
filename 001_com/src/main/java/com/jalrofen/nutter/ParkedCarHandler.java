/*
 * Records where the car is parked by getting a GPS fix through
 * LocationFinder.establishGpsLocationWithPrompts and storing the parked flag, latitude and
 * longitude in Preferences. A Looper is prepared for the lookup when the calling thread has none.
 * When no location comes back, the finder's message and status are returned instead. In both cases
 * GPS is switched back off if the finder reports gpsWasEnabled.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.Looper;

public class ParkedCarHandler {
	public static CommandResult saveParkedCarLocation(Context context) {
		if (DebugLog.debugLogging) {
			Logger.debug("HandlerParkedCar");
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		boolean preparedLooper = false;
		if (Looper.myLooper() == null) {
			if (DebugLog.debugLogging) {
				Logger.debug("Preparing looper");
			}
			Looper.prepare();
			preparedLooper = true;
		}
		LocationFinder.LocationResult carLock = LocationFinder.establishGpsLocationWithPrompts(context);
		// Only a looper prepared here is quit; one the thread already had keeps running.
		if (preparedLooper && Looper.myLooper()!= null) {
			if (DebugLog.debugLogging) {
				Logger.debug("Quitting myLooper");
			}
			Looper.myLooper().quit();
		}
		// On success only the message is copied; cr.code is left at whatever CommandResult starts
		// with.
		if (carLock.location!= null) {
			double lat = carLock.location.getLatitude();
			double lon = carLock.location.getLongitude();
			Preferences.setCarParked(context, true);
			Preferences.setCarLatitude(context, lat);
			Preferences.setCarLongitude(context, lon);
			if (DebugLog.debugLogging) {
				Logger.info("carLock: Lat: " + lat
						+ " : Lon :" + lon);
			}
			cr.message = carLock.message;
		}
		else {
			if (DebugLog.debugLogging) {
				Logger.warn("carLock was null");
			}
			cr.message = carLock.message;
			cr.code = carLock.status;
		}
		// GPS was switched on for the lookup, so switch it off again
		if (carLock.gpsWasEnabled) {
			if (DebugLog.debugLogging) {
				Logger.debug("Disabled GPS - root");
			}
			IntentUtils.setGpsEnabled(context, false);
		}
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(ParkedCarHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
