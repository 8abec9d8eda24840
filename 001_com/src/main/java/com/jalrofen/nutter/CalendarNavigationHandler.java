/*
 * Looks up the device's calendars, reads events from now through the next 24 hours and starts
 * navigation to the first event with a usable location. The calendar reader is chosen by platform
 * level: CalendarContractReader on API 14 and above and LegacyCalendarReader below it. The same
 * choice is made for both the calendar query and the event query. The result carries code 0 and a
 * message naming the location on success, or code 1 with one of two apology messages.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class CalendarNavigationHandler {
	public static CommandResult navigateToNextMeeting(Context context) {
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		ArrayList<CalendarRef> calendars;
		if (Build.VERSION.SDK_INT>=14) {
			calendars = CalendarContractReader.getCalendars(context);
		}
		else {
			calendars = LegacyCalendarReader.getCalendars(context);
		}
		if (!calendars.isEmpty()) {
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			ArrayList<ResultInfo> events;
			if (Build.VERSION.SDK_INT>=14) {
				// The end bound is 86,399,999 ms after now, one millisecond short of 24 hours
				// (86,400,000 ms).
				events = CalendarContractReader.getEvents(context, calendars, cal.getTimeInMillis(), cal.getTimeInMillis() + 86399999L);
			}
			else {
				events = LegacyCalendarReader.getEvents(context, calendars, cal.getTimeInMillis(), cal.getTimeInMillis() + 86399999L);
			}
			if (!events.isEmpty()) {
				Iterator<ResultInfo> eventIterator = events.iterator();
				while (eventIterator.hasNext()) {
					ResultInfo event = eventIterator.next();
					// Events with a blank getLocation() value are skipped. The first event whose
					// value starts navigation wins.
					if (event.getLocation()!=null&&!event.getLocation().replaceAll(" ", "").isEmpty()) {
						// Each whitespace character becomes '+', so "12 Main St" is passed as
						// "12+Main+St". If navigation can't be started, the loop tries the next
						// event.
						String address = event.getLocation().trim().replaceAll("\\s", "\\+");
						if (IntentUtils.startNavigation(context, address)) {
							cr.message = context.getString(R.string.navigating_to_) + event.getLocation();
							cr.code = 0;
							if (DebugLog.debugLogging) {
								DebugLog.logElapsed(CalendarNavigationHandler.class.getSimpleName(), start);
							}
							return cr;
						}
					}
				}
				cr.code = 1;
				cr.message = context.getString(R.string.sorry_but_i_couldn_t_find_the_meeting_location_you_are_about_to_attend_);
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(CalendarNavigationHandler.class.getSimpleName(), start);
				}
				return cr;
			}
			cr.code = 1;
			cr.message = context.getString(R.string.sorry_but_i_couldn_t_find_the_meeting_location_you_are_about_to_attend_);
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(CalendarNavigationHandler.class.getSimpleName(), start);
			}
			return cr;
		}
		cr.code = 1;
		cr.message = context.getString(R.string.sorry_but_i_couldn_t_access_any_of_your_calendars);
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(CalendarNavigationHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
