package com.jalrofen.nutter;

import android.content.Context;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "what am i doing on thursday", "what's my agenda tomorrow", "what is my agenda on the 8th of
 * december": reads the events of the day named (today when none is) from the calendars and says
 * them in time order, each with its time or "all day".
 */
public class AgendaHandler {

	public static CommandResult getAgenda(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();

		Calendar day = null;
		for (String item : voiceData) {
			day = spokenDay(context, item.toLowerCase(locale).trim(), locale);
			if (day != null) {
				break;
			}
		}
		if (day == null) {
			day = today(locale);
		}

		ArrayList<CalendarRef> calendars = CalendarContractReader.getCalendars(context);
		if (calendars.isEmpty()) {
			cr.message = context.getString(R.string.sorry_but_i_couldn_t_access_any_of_your_calendars);
			cr.code = 1;
			return cr;
		}

		// The whole day, as CalendarNavigationHandler reads its next 24 hours
		ArrayList<ResultInfo> events = CalendarContractReader.getEvents(context, calendars, day.getTimeInMillis(), day.getTimeInMillis() + 86399999L);

		if (events.isEmpty()) {
			cr.message = context.getString(R.string.YOU_HAVE_NOTHING_IN_YOUR_CALENDAR_FOR_THAT_DAY);
		} else {
			Collections.sort(events, new Comparator<ResultInfo>() {
				@Override
				public int compare(ResultInfo a, ResultInfo b) {
					return a.getStart().compareTo(b.getStart());
				}
			});
			DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
			StringBuilder agenda = new StringBuilder();
			for (ResultInfo event : events) {
				agenda.append(event.getTitle());
				if (event.isAllDay()) {
					agenda.append(" ").append(context.getString(R.string.ALL_DAY));
				} else {
					agenda.append(context.getString(R.string._AT_)).append(timeFormat.format(event.getStart()));
				}
				agenda.append(". ");
			}
			cr.message = agenda.toString().trim();
		}

		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(AgendaHandler.class.getSimpleName(), start);
		}
		return cr;
	}

	/**
	 * The start of the day a lower-cased phrase names: "tomorrow", a date ("the 8th of december",
	 * "july 13th 2015"; this year when no year is said), a weekday (the next one, today included)
	 * or "today". Null when it names none.
	 */
	static Calendar spokenDay(Context context, String phrase, Locale locale) {
		String words = " " + phrase + " ";
		Calendar day = today(locale);
		if (words.contains(" " + context.getString(R.string.TOMORROW) + " ")) {
			day.add(Calendar.DAY_OF_YEAR, 1);
			return day;
		}

		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
		String[] months = symbols.getMonths();
		for (int month = 0; month < 12; month++) {
			if (words.contains(" " + months[month].toLowerCase(locale) + " ")) {
				// "8th" before a bare number, which may be a time ("at 11 on december 8th")
				Matcher date = Pattern.compile("\\b(\\d{1,2})(?:st|nd|rd|th)\\b").matcher(phrase);
				if (!date.find()) {
					date = Pattern.compile("\\b(\\d{1,2})\\b").matcher(phrase);
				}
				if (date.find(0)) {
					Matcher year = Pattern.compile("\\b(\\d{4})\\b").matcher(phrase);
					if (year.find()) {
						day.set(Calendar.YEAR, Integer.parseInt(year.group(1)));
					}
					day.set(Calendar.MONTH, month);
					day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.group(1)));
					return day;
				}
			}
		}

		String[] weekdays = symbols.getWeekdays();
		for (int weekday = Calendar.SUNDAY; weekday <= Calendar.SATURDAY; weekday++) {
			if (words.contains(" " + weekdays[weekday].toLowerCase(locale) + " ")) {
				while (day.get(Calendar.DAY_OF_WEEK) != weekday) {
					day.add(Calendar.DAY_OF_YEAR, 1);
				}
				return day;
			}
		}

		return words.contains(" " + context.getString(R.string.TODAY) + " ") ? day : null;
	}

	/** Today at midnight. */
	static Calendar today(Locale locale) {
		Calendar day = Calendar.getInstance(locale);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}
}
