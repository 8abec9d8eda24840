package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the time of an alarm or an event from the speech: a clock time after "at" or "for" ("at 7
 * am", "for 7:30 pm", "at 19 15"), else a delay after "in" ("in 50 minutes", "in 1 hour and 20
 * minutes", counted from now), and the name said after "called". The first result holding a
 * valid time is used.
 */
public class AlarmTimeParser {

	public static AlarmParseResult parse(Context context, ArrayList<String> voiceData, Locale locale) {
		for (String item : voiceData) {
			AlarmParseResult result = parsePhrase(context, item.toLowerCase(locale).trim());
			if (result.success) {
				if (DebugLog.debugLogging) Logger.info("AlarmTimeParser: " + result.hour + ":" + result.minute + " : " + result.label);
				return result;
			}
		}
		AlarmParseResult result = new AlarmParseResult();
		result.resultCode = 1;
		result.resultMessage = context.getString(R.string.SORRY_BUT_I_COULDNT_UNDERSTAND_THAT_TIME);
		return result;
	}

	/** One lower-cased phrase; success stays false when it holds no valid time. */
	static AlarmParseResult parsePhrase(Context context, String phrase) {
		AlarmParseResult result = new AlarmParseResult();
		String called = context.getString(R.string._CALLED_);
		int labelStart = phrase.indexOf(called);
		if (labelStart >= 0) {
			result.label = phrase.substring(labelStart + called.length()).trim();
			phrase = phrase.substring(0, labelStart);
		}

		// "at 7", "at 7:30", "at 7 30", each optionally followed by am/pm ("am", "a.m.", "a m")
		Matcher clock = Pattern.compile("\\b(?:" + context.getString(R.string._AT_).trim() + "|"
				+ context.getString(R.string.FOR_).trim() + ") (\\d{1,2})(?:[:. ](\\d{2}))?(?: ?([ap])\\.? ?m\\b)?").matcher(phrase);
		if (clock.find()) {
			int hour = Integer.parseInt(clock.group(1));
			int minute = clock.group(2) == null ? 0 : Integer.parseInt(clock.group(2));
			if (clock.group(3) != null) {
				if (hour < 1 || hour > 12) {
					return result;
				}
				hour = hour % 12 + (clock.group(3).equals("p") ? 12 : 0);
			}
			if (hour < 24 && minute < 60) {
				result.hour = hour;
				result.minute = minute;
				result.success = true;
			}
			return result;
		}

		// "in 50 minutes", "in 2 hours 10 minutes": every amount after "in" is added up
		Matcher in = Pattern.compile("\\b" + context.getString(R.string.IN) + " \\d").matcher(phrase);
		if (in.find()) {
			String hourWord = context.getString(R.string.HOUR);
			Matcher part = Pattern.compile("\\b(\\d{1,5}) ?(" + hourWord + "|" + context.getString(R.string.MINUTE) + ")")
					.matcher(phrase.substring(in.start()));
			int minutes = 0;
			while (part.find()) {
				minutes += Integer.parseInt(part.group(1)) * (part.group(2).equals(hourWord) ? 60 : 1);
				result.success = true;
			}
			if (result.success) {
				Calendar time = Calendar.getInstance();
				time.add(Calendar.MINUTE, minutes);
				result.hour = time.get(Calendar.HOUR_OF_DAY);
				result.minute = time.get(Calendar.MINUTE);
				result.relative = true;
			}
		}
		return result;
	}
}
