/*
 * Answers a spoken battery question. It picks a query kind from the first matching alternative and
 * passes it to BatteryStatusReader.readStatus, whose text becomes the reply.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class BatteryInfo {
	
	/**
	* Read battery status
	* 
	* @return CommandResult
	*/
	public static CommandResult readBatteryStatus(Context context, ArrayList<String> voiceData, Locale currentLocale) {
	
	if (DebugLog.debugLogging) {
		Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}	
	final long startTime = System.currentTimeMillis();
	
	// initialize
	CommandResult batteryResult = new CommandResult();
	String rawpass = "";

	ListIterator<String> li = voiceData.listIterator();
	// flag stays 0 when no alternative is a battery query with a known keyword. 0 is still passed
	// to readStatus.
	int flag = 0;

	label: while (li.hasNext()) {

		rawpass = li.next().toString().toLowerCase(currentLocale).trim();
		
		if (DebugLog.debugLogging) {
			Logger.debug("rawpass: " + rawpass);
			}
		

		if (VoiceCommandMatcher.isBatteryQueryCommand(context, rawpass)) {

			// Keywords are tested in a fixed order, and the loop stops at the first hit. A phrase
			// containing both TEMPERATURE and LEVEL therefore yields 3, because TEMPERATURE wins
			// over every other keyword.
			if (rawpass.contains(context.getString(R.string.TEMPERATURE))) {
				flag = 3;
					break label;
			} else if (rawpass.contains(context.getString(R.string.LEVEL)) || rawpass.contains(context.getString(R.string.PERCENT))) {
				flag = 1;
				break label;
			} else if (rawpass.contains(context.getString(R.string.STATUS))) {
				flag = 4;
				break label;
			} else if (rawpass.contains(context.getString(R.string.HEALTH))) {
				flag = 5;
				break label;
			} else if (rawpass.contains(context.getString(R.string.VOLTAGE))) {
				flag = 2;
				break label;
			}

		}

	}
	
	String statusResult = BatteryStatusReader.readStatus(context, flag);
	
	
	// A null from the reader becomes the unable-to-access message with code 1. Any other text is
	// returned as the reply as it stands.
	if (statusResult == null) {
		batteryResult.message = context.getString(R.string.I_WAS_UNABLE_TO_ACCESS_YOUR_BATTERY_INFORMATION);
		batteryResult.code = 1;
	} else {
		batteryResult.message = statusResult;
	}
	
		
	if (DebugLog.debugLogging) {
	DebugLog.logElapsed(BatteryInfo.class.getSimpleName(), startTime);
	}
	
	return batteryResult;
	
}
}
