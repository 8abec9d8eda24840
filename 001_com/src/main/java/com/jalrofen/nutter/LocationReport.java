/*
 * Turns the device's last known location into a spoken-style message with a place name, returned
 * as a BillingStatus. Code 0 means a name was found and code 1 means the location or the address
 * lookup failed. On the first successful report only, an extra notice is appended and a preference
 * records that it was shown.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.location.Location;

public class LocationReport {

	public static BillingStatus getLocationStatus(Context context) {

		long dtstart = System.currentTimeMillis();
		BillingStatus result = new BillingStatus();		

        Location location = LocationFinder2.findLastKnownLocation(context);
		if(location != null){
			final String resolvedName = AddressResolver.getAddressName(context, location);
			// AddressResolver signals failure with null or the exact text "error"; either one ends
			// the method early with code 1.
			if(resolvedName == null || resolvedName.matches("error")){
                result.message = context.getString(R.string.SORRY_BUT_HAD_TROUBLE_ESTABLISHING_YOUR_CURRENT_WHEREABOUTS);
				result.code = 1;
				if (DebugLog.debugLogging) DebugLog.logElapsed(LocationReport.class.getSimpleName(), dtstart);
				return result;
			}
			// The notice flag is read before it is written, so only the first success gets the
			// longer message and every later call gets the short one.
			if(Preferences.hasSeenLocationNotice(context)){
				result.message = context.getString(R.string.LAST_TIME_I_CHECKED_YOU_WERE_NEAR) + " " + resolvedName;
				result.code = 0;
			}else{
				// The flag is marked before the message is built, so the notice is not repeated
				// even if the caller never shows this result.
				Preferences.markLocationNoticeShown(context);
				result.message = context.getString(R.string.LAST_TIME_I_CHECKED_YOU_WERE_NEAR) + " " + resolvedName + " " + context.getString(R.string.YOULL_BE_ABLE_TO_ASSIGN_LOCATIONS_TO_PROFILES_VERY_SOON);
				result.code = 0;
			}

			if (DebugLog.debugLogging) DebugLog.logElapsed(LocationReport.class.getSimpleName(), dtstart);
		}else{
			result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_ACCESSS_ANY_RECENT_LOCATION_DATA_FOR_YOU);
			result.code = 1;
			if (DebugLog.debugLogging) DebugLog.logElapsed(LocationReport.class.getSimpleName(), dtstart);
		}

		return result;
	}
}
