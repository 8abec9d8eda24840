package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.AlarmClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** The timer's length as TimerParser reads it and TimerHandler sets it. */
@RunWith(RobolectricTestRunner.class)
public class TimerParserTest {

    private final Application ctx = RuntimeEnvironment.getApplication();

    private CommandResult setTimer(String phrase) {
        return TimerHandler.setTimer(ctx, new ArrayList<>(Arrays.asList(phrase)), Locale.US);
    }

    @Test
    public void hoursAndMinutesAddUpAndTheDetailIsShown() {
        CommandResult result = setTimer("set a timer for 2 hours 13 minutes");

        Intent timer = shadowOf(ctx).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_TIMER, timer.getAction());
        assertEquals(2 * 3600 + 13 * 60, timer.getIntExtra(AlarmClock.EXTRA_LENGTH, 0));
        assertEquals(0, result.code);
        assertEquals("Timer set for 2 hours 13 minutes ", result.firstResult.second);
    }

    @Test
    public void aTimerOverADayIsRefused() {
        CommandResult result = setTimer("set a timer for 23 hours 59 minutes and 60 seconds");

        assertEquals(1, result.code);
        assertEquals(ctx.getString(R.string.sorry_but_android_only_allows_timers_to_be_set_within_24_hours_from_now), result.message);
        assertNull(shadowOf(ctx).getNextStartedActivity());
    }
}
