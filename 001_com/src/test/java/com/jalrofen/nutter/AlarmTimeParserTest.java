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

/** The alarm time and name as AlarmTimeParser reads them for AlarmCommand. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimeParserTest {

    private final Application ctx = RuntimeEnvironment.getApplication();

    private CommandResult setAlarm(String... phrases) {
        return AlarmCommand.handleAlarm(ctx, new ArrayList<>(Arrays.asList(phrases)), Locale.US);
    }

    @Test
    public void aClockTimeAfterAtOrForIsSetWithTheNameAfterCalled() {
        CommandResult result = setAlarm("set an alarm for the evening", "set an alarm at 7:30 p.m. called get up");

        Intent alarm = shadowOf(ctx).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(19, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("get up", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        assertEquals(0, result.code);
    }

    @Test
    public void aTimeThatDoesNotParseSetsNoAlarm() {
        CommandResult result = setAlarm("set an alarm at 13 pm", "set an alarm for later");

        assertEquals(1, result.code);
        assertEquals(ctx.getString(R.string.SORRY_BUT_I_COULDNT_UNDERSTAND_THAT_TIME), result.message);
        assertNull(shadowOf(ctx).getNextStartedActivity());
    }
}
