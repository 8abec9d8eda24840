package com.jalrofen.nutter;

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
 * An answer without the bot's <that> (an error reply) ends the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class BotClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalWebServer web;

    @Before
    public void startServer() throws Exception {
        web = LocalWebServer.start(0);
    }

    @After
    public void stopServer() {
        web.stop();
    }

    @Test
    public void anErrorReplyEndsTheChat() {
        Preferences.setServiceAddress(app, web.baseUrl() + "/nothing");
        assertNull(BotClient.getResponse(app, "hello", Locale.UK));
    }
}
