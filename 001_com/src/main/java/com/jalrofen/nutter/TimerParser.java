package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a timer's length from the timer phrases ("set a timer for 2 hours 13 minutes and 16
 * seconds"). The BotState it returns is enabled when a length was found, with the hours in count,
 * the minutes in limit, the seconds in score, the whole length in seconds in index and the name
 * said after "called" in text ("" when none). The first phrase holding a length is used.
 */
public class TimerParser {

	public static BotState parseTimer(Context context, ArrayList<String> timerList) {
		BotState state = new BotState();
		String hour = context.getString(R.string.HOUR);
		String minute = context.getString(R.string.MINUTE);
		String called = context.getString(R.string._CALLED_);
		Pattern part = Pattern.compile("\\b(\\d{1,5}) ?(" + hour + "|" + minute + "|" + context.getString(R.string.SECOND) + ")");

		for (String phrase : timerList) {
			String label = "";
			int labelStart = phrase.indexOf(called);
			if (labelStart >= 0) {
				label = phrase.substring(labelStart + called.length()).trim();
				phrase = phrase.substring(0, labelStart);
			}
			int hours = 0;
			int minutes = 0;
			int seconds = 0;
			Matcher matcher = part.matcher(phrase);
			while (matcher.find()) {
				int amount = Integer.parseInt(matcher.group(1));
				if (matcher.group(2).equals(hour)) {
					hours += amount;
				} else if (matcher.group(2).equals(minute)) {
					minutes += amount;
				} else {
					seconds += amount;
				}
				state.setEnabled(true);
			}
			if (state.isEnabled()) {
				state.setCount(hours);
				state.setLimit(minutes);
				state.setScore(seconds);
				state.setIndex(hours * 3600 + minutes * 60 + seconds);
				state.setText(label);
				if (DebugLog.debugLogging) Logger.info("TimerParser: " + state.getIndex() + " : " + label);
				return state;
			}
		}
		return state;
	}
}
