package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import stubs.MediaCalendarProvider;

/** The agenda of the day named, from the stand-in calendar provider. */
@RunWith(RobolectricTestRunner.class)
public class AgendaHandlerTest {

    private final Application ctx = RuntimeEnvironment.getApplication();

    private CommandResult agenda(String phrase) {
        return AgendaHandler.getAgenda(ctx, new ArrayList<>(Arrays.asList(phrase)), Locale.US);
    }

    @Test
    public void aDayWithoutEventsIsSaidToBeEmpty() {
        Robolectric.setupContentProvider(MediaCalendarProvider.class, CalendarContract.AUTHORITY);
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "home");
        Uri calendarUri = ctx.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 11);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Instances.CALENDAR_ID, Long.parseLong(calendarUri.getLastPathSegment()));
        event.put(CalendarContract.Instances.TITLE, "doctors");
        event.put(CalendarContract.Instances.BEGIN, tomorrow.getTimeInMillis());
        event.put(CalendarContract.Instances.END, tomorrow.getTimeInMillis() + 3600000L);
        ctx.getContentResolver().insert(CalendarContract.Instances.CONTENT_URI, event);

        CommandResult today = agenda("what am i doing today");
        assertEquals(0, today.code);
        assertEquals(ctx.getString(R.string.YOU_HAVE_NOTHING_IN_YOUR_CALENDAR_FOR_THAT_DAY), today.message);
        assertTrue(agenda("what s my agenda tomorrow").message.startsWith("doctors at "));
    }
}
