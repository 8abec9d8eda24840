/*
 * Starts map navigation from a spoken command, trying each recognised phrase in order until one
 * yields a destination that navigation accepts. A clipboard phrase navigates to
 * GlobalV.getLastSpoken() instead of to the spoken words. Any phrase whose destination is blank,
 * or whose navigation fails, is skipped. Running out of phrases returns code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class NavigationHandler {
	public static CommandResult navigateTo(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.debug("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		ListIterator<String> vcListIterator = voiceData.listIterator();
		while (vcListIterator.hasNext()) {
			String rawpass = vcListIterator.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) {
				Logger.verbose("rawpass: " + rawpass);
			}
			if (VoiceCommandMatcher.isNavigateOtherCommand(context, rawpass)) {
				if (rawpass.contains(context.getString(R.string.CLIP_BOARD))
						|| rawpass.contains(context.getString(R.string.CLIPBOARD))) {
					// Waits one second before reading the last-spoken text; an interrupt is only
					// logged.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (GlobalV.getLastSpoken() != null) {
						String address = GlobalV.getLastSpoken().trim().replaceAll("\\s", "\\+");
						if (IntentUtils.startNavigation(context, address)) {
							cr.message = context.getString(R.string.LETS_GO);
							cr.code = 0;
						}
						else  {
							continue;
						}
					}
					else  {
						cr.code = 1;
						cr.message = context.getString(R.string.THE_CLIPBOARD_DOES_NOT_APPEAR_TO_CONTAIN_ANY_DATA);
					}
				}
				else  {
					// A space is appended so that a removal string ending in a space still matches
					// when the phrase stops right after it. Every NAVIGATE_TO_ occurrence is
					// removed, then only the first NAVIGATE_ match.
					String destination = (rawpass + " ").replace(context.getString(R.string.NAVIGATE_TO_), "")
							.replaceFirst(context.getString(R.string.NAVIGATE_), "");
					destination = destination.replaceAll("\\s", "").isEmpty()?"":destination;
					if (destination.isEmpty()) {
						continue;
					}
					// Whitespace characters become '+', so "main street " trims to "main street"
					// and is passed as "main+street".
					if (IntentUtils.startNavigation(context, destination.trim().replaceAll("\\s", "\\+"))) {
						cr.message = context.getString(R.string.LETS_GO);
						cr.code = 0;
					}
					else {
						continue;
					}
				}
				return cr;
			}
		}
		cr.message = context.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_A_LOCATION_TO_NAVIGATE_TO);
		cr.code = 1;
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(NavigationHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
