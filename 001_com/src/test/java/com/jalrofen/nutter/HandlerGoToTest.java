package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
public class HandlerGoToTest {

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

    @Test
    public void spokenDomainEndingsBecomeDots() {
        CommandResult result = HandlerGoTo.goToWebsite(app, new ArrayList<String>(Arrays.asList("go to bbc org uk")), Locale.UK);
        assertEquals("browsing bbc.org.uk", result.message);
        assertEquals("http://www.bbc.org.uk", shadowOf(app).getNextStartedActivity().getDataString());

        HandlerGoTo.goToWebsite(app, new ArrayList<String>(Arrays.asList("go to www wikipedia org")), Locale.UK);
        assertEquals("http://www.wikipedia.org", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
