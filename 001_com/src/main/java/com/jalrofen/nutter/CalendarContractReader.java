/*
 * Reads the device's calendars and their event instances through the platform calendar provider's
 * typed contract columns. getCalendars returns the calendars the provider marks visible. getEvents
 * takes such a list plus a time window, reads each calendar's event instances in that window
 * together with each instance's attendee names, and packs them into ResultInfo objects. No state
 * is held between calls, and each cursor is closed after its rows are read. The two calls are
 * meant to run in that order, since getEvents only looks at the calendars it is given.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lint's NewApi check is suppressed for the whole class, so nothing here checks the device's API
 * level; CalendarContract must exist on the platform at run time.
 */
@SuppressLint("NewApi")
public class CalendarContractReader {

    /**
     * Column order fixes the cursor indices read in getEvents: 0 instance id, 1 title, 2 begin
     * millis, 3 end millis, 4 event id, 5 all-day flag, 6 location. Reordering or inserting a
     * column means updating every getLong and getString index below.
     */
    private static final String[] eventProjection = new String[] {Instances._ID, Instances.TITLE, Instances.BEGIN,
        Instances.END, Instances.EVENT_ID, Instances.ALL_DAY, Instances.EVENT_LOCATION};

    /**
     * Indices used in getCalendars: 0 id, 1 account name, 2 display name, 3 visible flag.
     */
    private static final String[] calendarProjection = new String[] {Calendars._ID, Calendars.ACCOUNT_NAME, Calendars.CALENDAR_DISPLAY_NAME,
        Calendars.VISIBLE};

    private static final String[] attendeeProjection = new String[] {Attendees.ATTENDEE_NAME};

    /**
     * Queries all calendars by ascending id and keeps only rows whose visible column reads exactly
     * "1". For example, ids 1, 2, 3 with visible "1", "0", "1" give two refs, ids 1 and 3. Returns
     * an empty list, never null, when the query yields no cursor or no rows.
     */
    public static ArrayList<CalendarRef> getCalendars(final Context context) {
        if (DebugLog.debugLogging) Logger.logInfo(CalendarContractReader.class.getSimpleName() + ": getAccounts");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursorCalendar = contentResolver.query(Calendars.CONTENT_URI, calendarProjection, null, null, Calendars._ID + " ASC");
        ArrayList<CalendarRef> containerCalendar = new ArrayList<CalendarRef>();

        if (cursorCalendar != null) {
            if (cursorCalendar.moveToFirst()) {
                while (!cursorCalendar.isAfterLast()) {
                    long calId = cursorCalendar.getLong(0);
                    String accountName = cursorCalendar.getString(1);
                    String calName = cursorCalendar.getString(2);
                    String calSelected = cursorCalendar.getString(3);

                    // matches treats "1" as a regex over the whole string, so only the exact text
                    // "1" passes; "0" or "10" are left out.
                    if (calSelected.matches("1")) {
                        CalendarRef calendarRef = (new CalendarRef(calId, calName, accountName));
                        containerCalendar.add(calendarRef);
                    }
                    cursorCalendar.moveToNext();
                }
            }

            // The close sits inside the null check, so it only runs when the query returned a
            // cursor.
            cursorCalendar.close();
        }

        if (DebugLog.debugLogging) {
            Logger.log("containerCalendar: size - " + containerCalendar.size());
            for (CalendarRef ref : containerCalendar) {
                Logger.log("containerCalendar: " + ref.getId() + " - " + ref.getName() + " - " + ref.getAccountName());
            }
        }

        return containerCalendar;
    }

    /**
     * Runs one query per calendar, in list order, for instances in the millisecond window. Results
     * are grouped by calendar and ordered by start day, then start minute, only within each
     * calendar, so the combined list is not sorted by time overall. An empty calendar list makes
     * no queries and returns an empty list.
     */
    public static ArrayList<ResultInfo> getEvents(final Context context, ArrayList<CalendarRef> containerCalendar,
            long startMillis, long endMillis) {

        if (DebugLog.debugLogging) Logger.logInfo(CalendarContractReader.class.getSimpleName() + ": getEvents");
        ContentResolver contentResolver = context.getContentResolver();
        // The Instances URI takes the window as two path segments, begin then end in epoch
        // milliseconds. The built URI is the same for every calendar; only the selection changes.
        Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startMillis);
        ContentUris.appendId(builder, endMillis);

        // These two Calendar objects are reused for every row. That works because getTime returns
        // a new Date on each call, so each ResultInfo keeps its own start and end.
        Calendar calendarStartDate = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Calendar calendarEndDate = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        ArrayList<ResultInfo> containerEventArray = new ArrayList<ResultInfo>();

        for (CalendarRef callendar : containerCalendar) {
            // The selection inlines the numeric id, so calendar id 3 gives calendar_id=3.
            Cursor cursorEvent = contentResolver.query(builder.build(), eventProjection, Instances.CALENDAR_ID + "=" + callendar.getId(),
                    null, Instances.START_DAY + " ASC, " + Instances.START_MINUTE + " ASC");

            if (cursorEvent != null) {
                if (cursorEvent.moveToFirst()) {
                    while (!cursorEvent.isAfterLast()) {
                        calendarStartDate.setTimeInMillis(cursorEvent.getLong(2));
                        calendarEndDate.setTimeInMillis(cursorEvent.getLong(3));

                        if (DebugLog.debugLogging) {
                            Logger.log("callendarId: " + callendar.getId());
                            Logger.log("instanceId: " + cursorEvent.getLong(0));
                            Logger.log("title: " + cursorEvent.getString(1));
                            Logger.log("startDate: " + calendarStartDate.getTime().toString());
                            Logger.log("endDate: " + calendarEndDate.getTime().toString());
                            Logger.log("eventId: " + cursorEvent.getLong(4));
                            Logger.log("allDay: " + cursorEvent.getString(5).matches("1") + " ~ " + cursorEvent.getString(5));
                            Logger.log("Location: " + cursorEvent.getString(6));
                        }

                        // Attendees are read per instance by event id, so every instance of a
                        // recurring event gets the same attendee list.
                        ArrayList<String> containerAttendee = new ArrayList<String>();
                        Cursor cursorAttendee = Attendees.query(contentResolver, cursorEvent.getLong(4), attendeeProjection);

                        if (cursorAttendee != null) {
                            if (cursorAttendee.moveToFirst()) {
                                while (!cursorAttendee.isAfterLast()) {
                                    if (DebugLog.debugLogging) Logger.log("attendeeName: " + cursorAttendee.getString(0));

                                    String attendeeName = cursorAttendee.getString(0);
                                    // Drops null or empty names and repeats while keeping
                                    // first-seen order: Ann, empty, Ann, Bob gives [Ann, Bob]. The
                                    // contains check is a linear scan of the list built so far.
                                    if (!TextUtils.isEmpty(attendeeName) && !containerAttendee.contains(attendeeName)) {
                                        containerAttendee.add(attendeeName);
                                    }
                                    cursorAttendee.moveToNext();
                                }
                            }

                            cursorAttendee.close();
                        }

                        // The all-day flag is true only when column 5 holds exactly "1".
                        containerEventArray.add(new ResultInfo(
                                cursorEvent.getString(1),
                                calendarStartDate.getTime(),
                                calendarEndDate.getTime(),
                                cursorEvent.getString(5).matches("1"),
                                containerAttendee,
                                cursorEvent.getString(6)));

                        // The cursor advances only after every column of the row has been read;
                        // moving it earlier would mix in the next row's values.
                        cursorEvent.moveToNext();
                    }
                }
                cursorEvent.close();
            }
        }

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
