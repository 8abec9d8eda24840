/*
 * Tells the user which app is in the foreground, using the pair from AppScanner of package name
 * (first) and display label (second). A null pair gives a failure reply with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

public class HandlerForegroundApp {
	
	public static CommandResult checkForegroundApp(Context mContext) {
		long startTimeMillis = System.currentTimeMillis();
		CommandResult r = new CommandResult();
		Pair<String, String> result = AppScanner.getForegroundPackage(mContext);
		if (result != null) {
			if (DebugLog.debugLogging) {
				Logger.debug("foregroundPackage: " + result.first);
				Logger.debug("foregroundPackageName: " + result.second);
			}
			// matches treats this app's package name as a regular expression that must cover the
			// whole string, so each dot in it matches any character.
			if (result.first.matches(mContext.getPackageName())) {
				r.message = mContext.getString(R.string.THAT_WOULD_BE_ME);
			} else {
				r.message = mContext.getString(R.string.IM_WATCHING_YOU_USE_THE) + " " + result.second + " " + mContext.getString(R.string.APPLICATION);
			}
			
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(HandlerForegroundApp.class.getSimpleName(), startTimeMillis);
			}
		} else {
			if (DebugLog.debugLogging) {
				Logger.warning("getRunningTasks: failed");
			}
			r.message = mContext.getString(R.string.SORRY_BUT_I_COULDNT_DETECT_THE_FOREGROUND_APPLICATION);
			r.code = 1;
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(HandlerForegroundApp.class.getSimpleName(), startTimeMillis);
			}
		}
		return r;
	}
}
