/*
 * Passes the recognised phrases and locale to ContactLookup.navigateContact and copies its
 * response text and error code into a CommandResult, timing the call when debug logging is on.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

public class ForwardingVoiceHandler {
	public static CommandResult forwardVoiceCommand(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.debug("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		ContactLookup.ContactResult cRes = ContactLookup.navigateContact(context, voiceData, locale);
		cr.message = cRes.response;
		cr.code = cRes.errorCode;
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(ForwardingVoiceHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
