package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * "set an alarm at 7 am called get up", "set a reminder in 50 minutes called clean my shoes": sets
 * the alarm in the clock app at the time AlarmTimeParser reads, named with what follows "called".
 */
public class AlarmCommand {

	public static CommandResult handleAlarm(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		AlarmParseResult time = AlarmTimeParser.parse(context, voiceData, locale);
		if (!time.success) {
			cr.code = time.resultCode;
			cr.message = time.resultMessage;
		} else if (IntentUtils.setAlarm(context, time.hour, time.minute, time.label)) {
			cr.message = context.getString(R.string.THATS_DONE);
		} else {
			cr.message = context.getString(R.string.sorry_but_you_don_t_appear_to_have_an_installed_application_that_supports_this_feature);
			cr.code = 1;
		}
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(AlarmCommand.class.getSimpleName(), start);
		}
		return cr;
	}
}
