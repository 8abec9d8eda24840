package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalWebServer;

/**
 * The chat bot's answer is the <that> of its XML reply; the bot keeps what this device told it.
 */
@RunWith(RobolectricTestRunner.class)
public class BotClientTest {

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
    public void answersWithTheBotsReplyAndEndsOnCancel() {
        assertEquals("Nice to meet you Joe.", BotClient.getResponse(app, "my name is Joe", Locale.UK));
        assertEquals("Your name is Joe.", BotClient.getResponse(app, "what is my name", Locale.UK));
        assertNull(BotClient.getResponse(app, "cancel", Locale.UK));
    }

    @Test
    public void anErrorReplyEndsTheChat() {
        Preferences.setServiceAddress(app, web.baseUrl() + "/nothing");
        assertNull(BotClient.getResponse(app, "hello", Locale.UK));
    }
}
