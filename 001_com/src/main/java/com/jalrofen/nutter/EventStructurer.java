package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Structures a spoken calendar event ("new appointment tomorrow at 11am called doctors", "new
 * calendar entry on friday all day called meeting"): its time (AlarmTimeParser), its day
 * (AgendaHandler.spokenDay) and its name, as the event types of EventStructure. The first result
 * holding a time, or "all day", is used.
 */
public class EventStructurer {

	public static EventStructure structure(Context context, ArrayList<String> voiceData, Locale locale) {
		EventStructure event = new EventStructure();
		for (String item : voiceData) {
			String phrase = item.toLowerCase(locale).trim();
			AlarmParseResult time = AlarmTimeParser.parsePhrase(context, phrase);
			int labelStart = phrase.indexOf(context.getString(R.string._CALLED_));
			String when = labelStart >= 0 ? phrase.substring(0, labelStart) : phrase;

			if (time.success) {
				Calendar day = AgendaHandler.spokenDay(context, when, locale);
				long daysAhead = day == null ? 0
						: Math.round((day.getTimeInMillis() - AgendaHandler.today(locale).getTimeInMillis()) / 86400000.0);
				if (time.relative) {
					event.eventType = 3;
				} else if (daysAhead == 0) {
					event.eventType = 1;
				} else if (daysAhead == 1) {
					event.eventType = 2;
				} else {
					event.eventType = 4;
				}
				event.hour = time.hour;
				event.minute = time.minute;
			} else if ((" " + when + " ").contains(" " + context.getString(R.string.ALL_DAY) + " ")) {
				event.eventType = 5;
			} else {
				continue;
			}
			event.structured = true;
			event.label = time.label;
			if (DebugLog.debugLogging) Logger.info("EventStructurer: type " + event.eventType + " : " + event.label);
			return event;
		}
		return event;
	}
}
