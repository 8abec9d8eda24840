package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

/**
 * "kill netflix": ends the background processes of the running app named after the command word.
 */
public class TaskKiller {

	public static CommandResult killTasks(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		final long startTime = System.currentTimeMillis();
		CommandResult result = new CommandResult();

		ArrayList<String> toKill = new ArrayList<String>();
		for (String item : voiceData) {
			String rawpass = item.toLowerCase(locale).trim();
			if (VoiceCommandMatcher.isKillAppCommand(context, rawpass)) {
				String name = rawpass.replaceFirst(context.getString(R.string.KILL_), "").trim();
				if (!name.isEmpty() && !toKill.contains(name)) {
					toKill.add(name);
				}
			}
		}

		Pair<ArrayList<String>, ArrayList<String>> running = AppScanner.listRunningApps(context);
		TestScoreMatcher.ScoreResult match = null;
		if (!toKill.isEmpty() && !running.first.isEmpty()) {
			match = TestScoreMatcher.scoreProcess(context, toKill, running.first, running.second, 0.95, 0.8, locale);
		}

		if (match == null || match.unresolved) {
			result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_RUNNING_APPLICATION);
			result.code = 1;
		} else if (AppScanner.killPackage(context, match.results.get(1))) {
			result.message = context.getString(R.string.KILLED) + " " + match.results.get(0);
		} else {
			result.message = context.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_KILL_THAT_APPLICATION);
			result.code = 1;
		}

		if (DebugLog.debugLogging) DebugLog.logElapsed(TaskKiller.class.getSimpleName(), startTime);
		return result;
	}
}
