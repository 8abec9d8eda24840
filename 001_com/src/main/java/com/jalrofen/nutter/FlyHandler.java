package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class FlyHandler {

	/**
	 * "fly to paris" or "search the earth for paris": Google Earth flies to the place, or its
	 * store listing opens when it is not installed.
	 */
	public static CommandResult handleFly(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		CommandResult result = new CommandResult();
		ListIterator<String> li = voiceData.listIterator();
		while (li.hasNext()) {
			String rawpass = li.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) Logger.debug("rawpass: " + rawpass);
			if (VoiceCommandMatcher.isFlyToEarthCommand(context, rawpass)) {
				String place = rawpass.startsWith(context.getString(R.string.FLY_TO))
						? rawpass.replaceFirst(context.getString(R.string.FLY_TO), "").trim()
						: rawpass.substring(rawpass.indexOf(" earth ") + " earth ".length()).trim();
				if (place.startsWith(context.getString(R.string.FOR_))) {
					place = place.replaceFirst(context.getString(R.string.FOR_), "").trim();
				}
				if (!place.isEmpty()) {
					if (IntentUtils.isPackageInstalled(context, "com.google.earth") && IntentUtils.flyToPlace(context, place)) {
						result.message = "Flying to " + place;
					} else {
						result.message = "You need to install Google Earth to use this feature";
						IntentUtils.openPlayStore(context, "com.google.earth");
					}
					result.code = 0;
					if (DebugLog.debugLogging) DebugLog.logElapsed(FlyHandler.class.getSimpleName(), start);
					return result;
				}
			}
		}
		result.message = context.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_A_LOCATION_TO_NAVIGATE_TO);
		result.code = 1;
		if (DebugLog.debugLogging) DebugLog.logElapsed(FlyHandler.class.getSimpleName(), start);
		return result;
	}
}
