/*
 * Turns recognized speech into an alarm. AlarmTimeParser first checks that a time can be read from
 * the voice data, and EventStructurer then supplies the hour, minute and label that
 * IntentUtils.setAlarm uses. Every exit fills one CommandResult with a message, and with code 1
 * when setting the alarm or structuring the event fails.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmHandler {
	
	 	
	/**
	 * Set an alarm from the voice data
	 */
	public static CommandResult setAlarmFromVoice(Context context, ArrayList<String> voiceData, Locale currentLocale) {
			 
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
			}

		final long startTime = System.currentTimeMillis();
		
		// initialize
		CommandResult alarmResult = new CommandResult();
						
		// run the time parser
		AlarmParseResult myTimeProcess = AlarmTimeParser.parse(context, voiceData, currentLocale);
		
		// return result if fail
		if (!myTimeProcess.success) {
			// A failed time parse passes its own code and message back unchanged, and the event
			// structurer is then never run.
			alarmResult.code = myTimeProcess.resultCode;
			alarmResult.message = myTimeProcess.resultMessage;
			
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(AlarmHandler.class.getSimpleName(), startTime);
				}
			
			return alarmResult;
		}
						
		// run the event processor
		EventStructure myEventProcess = EventStructurer.structure(context, voiceData, currentLocale);
		
		if (myEventProcess.structured) {
			
			switch (myEventProcess.eventType) {
					
				// Only event types 1, 2 and 3 set an alarm. Any other type, and any unstructured
				// event, leaves without returning and reaches the generic failure at the end. The
				// alarm takes its hour and minute from the event structure, not from the time
				// parse result.
				case 1:
				case 2:
				case 3:								
					// launch the alarm using the parsed time
					boolean alarmresult = IntentUtils.setAlarm(context, myEventProcess.hour, myEventProcess.minute, myEventProcess.label);
					if (alarmresult) {
						alarmResult.message = context.getString(R.string.I_THOUGHT_IT_WOULD_BE_MORE_SUITABLE_TO_SET_AN_ALARM_FOR_THAT_TIME);
					} else {
						alarmResult.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_TRYING_TO_SET_THAT_EVENT);
						alarmResult.code  = 1;
					}
					
					if (DebugLog.debugLogging) {
						DebugLog.logElapsed(AlarmHandler.class.getSimpleName(), startTime);
						}
					
					return alarmResult;
		
			}
				
		} 
			
		// else previous breaks
		alarmResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_STRUCTURE_THAT_EVENT);
		// Code 1 marks failure here, as it does in the set-alarm branch above.
		alarmResult.code  = 1;
		
		
		if (DebugLog.debugLogging) {
		DebugLog.logElapsed(AlarmHandler.class.getSimpleName(), startTime);
		}
		
		return alarmResult;

	}
}
