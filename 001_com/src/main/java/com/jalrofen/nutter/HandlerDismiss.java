/*
 * Closes the app through IntentUtils using its own package name and returns a short spoken reply,
 * leaving the result code unset.
 */
package com.jalrofen.nutter;

import android.content.Context;

public class HandlerDismiss {
	
	public static CommandResult dismiss(Context mContext) {
		if (DebugLog.debugLogging) {
			Logger.info("HandlerFuckOff");
		}
		long startTimeMillis = System.currentTimeMillis();
		CommandResult r = new CommandResult();
		IntentUtils.closeApplication(mContext, mContext.getPackageName());
		r.message = mContext.getString(R.string.IF_YOU_INSIST);
		
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(HandlerDismiss.class.getSimpleName(), startTimeMillis);
		}
		return r;
	}
	
}
