/*
 * Starts navigation to the car coordinates stored in Preferences when a location has been saved;
 * otherwise it replies that none is stored and sets code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

public class HandlerFindCar {
	
	public static CommandResult findCar(Context mContext) {
		if (DebugLog.debugLogging) {
			Logger.info("HandlerFindCar");
		}
		long startTimeMillis = System.currentTimeMillis();
		CommandResult r = new CommandResult();
		if (Preferences.hasCarLocation(mContext)) {
			IntentUtils.navigateTo(mContext, Preferences.getCarLatitude(mContext), Preferences.getCarLongitude(mContext));
			r.message = mContext.getString(R.string.LETS_GO);
		} else {
			r.message = mContext.getString(R.string.I_DONT_HAVE_A_STORED_LOCATION_FOR_YOUR_CAR);
			r.code = 1;
		}
		
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(HandlerFindCar.class.getSimpleName(), startTimeMillis);
		}
		return r;
	}
	
}
