/*
 * Reads calendars and event instances from the calendar provider through raw string URIs and plain
 * column names rather than typed contract constants. getCalendars lists calendars whose selected
 * column is "1" as id-and-name refs. getEvents takes those refs and a millisecond window, queries
 * each calendar's instances in the window, collects each instance's distinct attendee names, and
 * returns ResultInfo objects. Nothing is kept between calls, and each cursor opened is closed once
 * read.
 */
package com.jalrofen.nutter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LegacyCalendarReader {
    /**
     * Column order gives indices 0 id, 1 display name and 2 selected flag in getCalendars; no
     * account name is fetched.
     */
    private static final String[] calendarProjection = new String[] {"_id", "displayName", "selected"};

    /**
     * Indices in getEvents: 0 title, 1 begin, 2 end, 3 event id, 4 all-day flag, 5 location. No
     * instance id is requested, so the title sits at index 0.
     */
    private static final String[] eventProjection = new String[] {"title", "begin", "end",
        "event_id", "allDay", "eventLocation"};

    /**
     * Only index 0, the attendee name, is read from cursors built with this projection.
     */
    public static final String[] attendeeProjection = new String[] {"attendeeName"};

    /**
     * Sorted by ascending id. A row is kept only when its selected column is exactly "1", matched
     * as a whole-string regex. The refs carry only id and name, through the two-argument
     * CalendarRef constructor. Returns an empty list, never null, when there is no cursor or no
     * rows.
     */
    public static ArrayList<CalendarRef> getCalendars(final Context context) {
        if (DebugLog.debugLogging) Logger.logInfo(LegacyCalendarReader.class.getSimpleName() + ": getAccounts");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursorCalendar = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"), calendarProjection, null, null, "_id  ASC");
        ArrayList<CalendarRef> containerCalendar = new ArrayList<CalendarRef>();

        if (cursorCalendar != null) {
            if (cursorCalendar.moveToFirst()) {
                while (!cursorCalendar.isAfterLast()) {
                    long calId = cursorCalendar.getLong(0);
                    String calName = cursorCalendar.getString(1);
                    String calSelected = cursorCalendar.getString(2);

                    if (calSelected.matches("1")) {
                        CalendarRef calendarRef = (new CalendarRef(calId, calName));
                        containerCalendar.add(calendarRef);
                    }
                    cursorCalendar.moveToNext();
                }
            }

            cursorCalendar.close();
        }

        if (DebugLog.debugLogging) {
            Logger.log("containerCalendar: size - " + containerCalendar.size());
            for (CalendarRef ref : containerCalendar) {
                Logger.log("containerCalendar: " + ref.getId() + " - " + ref.getName());
            }
        }

        return containerCalendar;
    }

    /**
     * Runs one query per calendar, in list order. Rows within a calendar are ordered by start day,
     * then start minute, so the overall list is grouped by calendar rather than sorted by time. An
     * empty calendar list makes no queries and returns an empty list.
     */
    public static ArrayList<ResultInfo> getEvents(final Context context, ArrayList<CalendarRef> containerCalendar,
            long startMillis, long endMillis) {

        if (DebugLog.debugLogging) Logger.logInfo(LegacyCalendarReader.class.getSimpleName() + ": getEvents");
        ContentResolver contentResolver = context.getContentResolver();
        // Construct the query with the desired date range.
        Uri.Builder builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
        // The window is appended as begin, then end path segments in epoch milliseconds. The URI
        // is the same for every calendar; only the selection changes.
        ContentUris.appendId(builder, startMillis);
        ContentUris.appendId(builder, endMillis);

        // Reusing these per row works because getTime builds a new Date on each call, so no two
        // results share a Date.
        Calendar calendarStartDate = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Calendar calendarEndDate = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        ArrayList<ResultInfo> containerEventArray = new ArrayList<ResultInfo>();

        for (CalendarRef callendar : containerCalendar) {
            // The selection names the column with a table prefix, so calendar id 5 gives
            // Calendars._id=5.
            Cursor cursorEvent = contentResolver.query(builder.build(), eventProjection,
                    "Calendars._id=" + callendar.getId(), null, "startDay ASC, startMinute ASC");

            if (cursorEvent != null) {
                if (cursorEvent.moveToFirst()) {
                    while (!cursorEvent.isAfterLast()) {
                        calendarStartDate.setTimeInMillis(cursorEvent.getLong(1));
                        calendarEndDate.setTimeInMillis(cursorEvent.getLong(2));

                        if (DebugLog.debugLogging) {
                            Logger.log("callendarId: " + callendar.getId());
                            Logger.log("title: " + cursorEvent.getString(0));
                            Logger.log("startDate: " + calendarStartDate.getTime().toString());
                            Logger.log("endDate: " + calendarEndDate.getTime().toString());
                            Logger.log("eventId: " + cursorEvent.getLong(3));
                            Logger.log("allDay: " + cursorEvent.getString(4).matches("1") + " ~ " + cursorEvent.getString(4));
                            Logger.log("Location: " + cursorEvent.getString(5));
                        }

                        ArrayList<String> containerAttendee = new ArrayList<String>();
                        // One attendee query per instance, keyed by the event id in column 3
                        // through the table-prefixed event_id column. Repeated instances of one
                        // event therefore run the same query and get the same list.
                        Cursor cursorAttendee = contentResolver.query(Uri.parse("content://com.android.calendar/attendees"),
                                attendeeProjection, "Attendees.event_id=" + cursorEvent.getLong(3), null, null);

                        if (cursorAttendee != null) {
                            if (cursorAttendee.moveToFirst()) {
                                while (!cursorAttendee.isAfterLast()) {
                                    if (DebugLog.debugLogging) Logger.log("attendeeName: " + cursorAttendee.getString(0));

                                    String attendeeName = cursorAttendee.getString(0);
                                    // Null or empty names and duplicates are dropped while keeping
                                    // first-seen order: Ann, null, Bob, Ann gives [Ann, Bob].
                                    if (!TextUtils.isEmpty(attendeeName) && !containerAttendee.contains(attendeeName)) {
                                        containerAttendee.add(attendeeName);
                                    }
                                    cursorAttendee.moveToNext();
                                }
                            }

                            cursorAttendee.close();
                        }

                        // Column 0 supplies the title and column 5 the location. All-day is true
                        // only for the exact text "1".
                        containerEventArray.add(new ResultInfo(
                                cursorEvent.getString(0),
                                calendarStartDate.getTime(),
                                calendarEndDate.getTime(),
                                cursorEvent.getString(4).matches("1"),
                                containerAttendee,
                                cursorEvent.getString(5)));

                        cursorEvent.moveToNext();
                    }
                }
                cursorEvent.close();
            }
        }

        // The debug dump runs only after every cursor is closed, and it walks the finished list.
        if (DebugLog.debugLogging) {
            Logger.log("containerEventArray: size - " + containerEventArray.size());
            for (ResultInfo ref : containerEventArray) {
                Logger.logInfo("-------------EVENT-START----------");
                Logger.log("Title: " + ref.getTitle());
                Logger.log("Start: " + ref.getStart());
                Logger.log("End: " + ref.getEnd());
                Logger.log("AllDay: " + ref.isAllDay());

                for (String attendee : ref.getAttendees()) {
                    Logger.logDetail("attendee: " + attendee);
                }
                Logger.logInfo("-------------EVENT-END----------");
            }
        }

        return containerEventArray;
    }
}
