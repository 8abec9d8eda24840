/*
 * Turns shake-to-wake on or off, or sets its sensitivity, from speech. The first recognition
 * alternative that VoiceCommandMatcher treats as a shake command and that also names an action is
 * applied, and the reply goes back in a BillingStatus. Enable and disable consult
 * ServiceController, so a repeated request only reports the current state.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class ShakeToWakeCommand {
	public static BillingStatus shakeToWake(Context c, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.logInfo("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		BillingStatus bStatus = new BillingStatus();
		ListIterator<String> li = voiceData.listIterator();
		while (li.hasNext()) {
			String rawpass = li.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) Logger.logDebug("rawpass: " + rawpass);
			
			// A shake command that names none of the recognised actions reaches the continue
			// below, and the next alternative is tried.
			if(VoiceCommandMatcher.isShakeCommand(c, rawpass)){
				// Enable and disable are matched as prefixes, while the sensitivity words may
				// appear anywhere in the phrase.
				if (rawpass.startsWith(c.getString(R.string.ENABLE_))) {
					if(ServiceController.isShakeToWakeRunning(c)){
						bStatus.message = c.getString(R.string.SHAKE_TO_WAKE_IS_ALREADY_ON);
					}else{
						IntentUtils.setShakeToWake(c, true);
						bStatus.message = c.getString(R.string.SHAKE_TO_WAKE_ENABLED);
					}
				}else if(rawpass.startsWith(c.getString(R.string.DISABLE_))){
					if(ServiceController.isShakeToWakeRunning(c)){
						IntentUtils.setShakeToWake(c, false);
						bStatus.message = c.getString(R.string.SHAKE_TO_WAKE_DISABLED);
					}else{
						bStatus.message = c.getString(R.string.SHAKE_TO_WAKE_IS_ALREADY_OFF);
					}
				}else if(rawpass.contains(c.getString(R.string.VERY_LOW))){
					Preferences.setShakeSensitivity(c, 16);
					bStatus.message = c.getString(R.string.SHAKE_SENSITIVITY_HAS_BEEN_SET_TO) + " " + c.getString(R.string.VERY_LOW);
				}else if(rawpass.contains(c.getString(R.string.LOW))){
					Preferences.setShakeSensitivity(c, 14);
					bStatus.message = c.getString(R.string.SHAKE_SENSITIVITY_HAS_BEEN_SET_TO) + " " + c.getString(R.string.LOW);
				}else if(rawpass.contains(c.getString(R.string.VERY_HIGH))){
					Preferences.setShakeSensitivity(c, 6);
					bStatus.message = c.getString(R.string.SHAKE_SENSITIVITY_HAS_BEEN_SET_TO) + " " + c.getString(R.string.VERY_HIGH);
				}else if(rawpass.contains(c.getString(R.string.HIGH))){
					Preferences.setShakeSensitivity(c, 8);
					bStatus.message = c.getString(R.string.SHAKE_SENSITIVITY_HAS_BEEN_SET_TO) + " " + c.getString(R.string.HIGH);
				}else if(rawpass.contains(c.getString(R.string.MEDIUM))){
					Preferences.setShakeSensitivity(c, 11);
					bStatus.message = c.getString(R.string.SHAKE_SENSITIVITY_HAS_BEEN_SET_TO) + " " + c.getString(R.string.MEDIUM);
				
				}else{
					// nothing recognised in this result, try the next one
					continue;
				}
				
				if (DebugLog.debugLogging) DebugLog.logElapsed(ShakeToWakeCommand.class.getSimpleName(), start);
				return bStatus;
			}
		}
		
		// Reached when no alternative both passes the shake check and names an action, which
		// includes an empty list.
		bStatus.message = c.getString(R.string.SORRY_BUT_I_COULDNT_RESOLVE_THAT_SHAKE_TO_WAKE_SETTING);
		bStatus.code = 1;
		
		if (DebugLog.debugLogging) DebugLog.logElapsed(ShakeToWakeCommand.class.getSimpleName(), start);
		return bStatus;
	}
}
