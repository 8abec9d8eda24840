package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class UnknownPlaceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalWebServer web;

    @Before
    public void startServer() throws Exception {
        web = LocalWebServer.start(0);
        Preferences.setServiceAddress(app, web.baseUrl());
    }

    @After
    public void stopServer() {
        web.stop();
    }

    private static ArrayList<String> said(String... candidates) {
        return new ArrayList<String>(Arrays.asList(candidates));
    }

    @Test
    public void timeLookupSkipsAnUnknownPlace() {
        CommandResult unknown = TimeZoneHandler.lookupTimeZone(app, said("what time is it in atlantis"), Locale.UK);
        assertEquals(1, unknown.code);
        assertEquals(app.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THE_LOCATION_YOU_REQUESTED), unknown.message);

        CommandResult next = TimeZoneHandler.lookupTimeZone(app, said("what time is it in atlantis", "what time is it in tokyo"), Locale.UK);
        assertEquals(0, next.code);
        assertTrue(next.message, next.message.matches("in Tokyo, Japan it s \\d{1,2}:\\d{2}.*"));
    }

    @Test
    public void weatherForAnUnknownPlaceHasNoMatch() {
        CommandResult unknown = WeatherVoiceQuery.getVoiceWeather(app, said("what is the weather in atlantis"), Locale.UK);
        assertEquals(app.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THE_LOCATION_YOU_REQUESTED), unknown.message);
    }
}
