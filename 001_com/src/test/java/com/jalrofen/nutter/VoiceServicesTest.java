package com.jalrofen.nutter;

import static com.jalrofen.nutter.VoiceLoopTest.hear;
import static com.jalrofen.nutter.VoiceLoopTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The voice services: the wake-up phrase listeners, the floating command window and the API for
 * other apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.DeliveredBroadcasts.class)
public class VoiceServicesTest {

    private static final String CONTROL = "com.jalrofen.nutter.permission.CONTROL_UTTER";

    @Before
    public void setUp() {
        VoiceLoopTest.newSession();
        Phone.DeliveredBroadcasts.permissions.clear();
    }

    private static Bundle answer(Phone p, String action) {
        Intent last = null;
        for (Intent sent : p.broadcasts()) if (action.equals(sent.getAction())) last = sent;
        assertEquals("com.example.caller", last.getPackage());
        assertEquals(CONTROL, Phone.DeliveredBroadcasts.permissions.get(action));
        Bundle bundle = last.getBundleExtra("api_bundle");
        bundle.setClassLoader(VoiceServicesTest.class.getClassLoader());
        return bundle;
    }

    @Test
    public void theWakeUpPhraseOpensGoogleNowWhichGreetsAndListens() {
        Phone p = new Phone();
        p.say("start listening");
        hear(p, "hello there");
        assertEquals(1, p.activities.size());
        // Network errors with results between them never add up to the limit.
        for (int i = 0; i < 6; i++) {
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
            hear(p, "hello there");
        }
        assertFalse(p.shown.contains(p.app.getString(R.string.I_LOST_THE_NETWORK_CONNECTION)));
        hear(p, "wake up");
        Intent woken = p.lastActivity();
        assertEquals(GoogleNowActivity.class.getName(), woken.getComponent().getClassName());
        assertTrue(woken.getBooleanExtra("utter", false));

        p.startActivity(woken);
        p.pump();
        assertEquals("im awake how can i help", p.lastSaid());
        assertTrue(p.listening);
        hear(p, "what version");
        assertEquals("you are running version 3.1.3", p.lastSaid());
        assertEquals(ServiceWUP.class.getName(), p.services.get(p.services.size() - 1).getComponent().getClassName());
    }

    @Test
    public void theNuanceListenerWakesTheAppToo() {
        Phone p = new Phone();
        Preferences.setWupUpdated(p.app, true);
        Preferences.setWakeUpResponse(p.app, "yes boss");
        p.say("start listening");
        assertEquals(ServiceWUPNuance.class.getName(), p.services.get(0).getComponent().getClassName());
        hear(p, "hello there");
        hear(p, "wake up");
        p.startActivity(p.lastActivity());
        p.pump();
        assertEquals("yes boss", p.lastSaid());
        hear(p, "stop listening");
        assertEquals("ok", p.lastSaid());
        assertFalse(GlobalV.isWakeUpActive());
    }

    @Test
    public void theFloatingCommandWindowSpeaksACommandsHelpWhenTapped() {
        Phone p = new Phone();
        Activity commands = p.startActivity(new Intent(p.app, ActivityCommandFragment.class)).get();
        ListView list = commands.findViewById(R.id.uiList);
        list.getAdapter().getView(0, null, list).performClick();
        p.pump();
        assertEquals("you can say float commands to view this at any time", p.lastSaid());
        assertTrue(window(p, 2) != null);

        p.say("float command");
        assertEquals("there you go", p.lastSaid());
        ListView help = window(p, 2).findViewById(R.id.uiList);
        assertEquals(65, help.getAdapter().getCount());
        help.getAdapter().getView(0, null, help).performClick();
        p.pump();
        assertTrue(p.lastSaid().startsWith("The command list below can appear a little daunting"));
    }

    @Test
    public void anotherAppMakesTheAppSpeakAndListenAndGetsTheAnswers() {
        Phone p = new Phone();
        p.startActivity(new Intent(p.app, EIH.class).putExtra("api", true).putExtra("speak", true).putExtra("listen", true)
                .putExtra("words", "what is your name").putExtra("calling_package", "com.example.caller")
                .putExtra("api_id", 5).putExtra("max_results", 1).putExtra("locale_language", "fr")
                .putExtra("locale_iso", "FR").putExtra("recognition_locale", "fr-FR"));
        p.pump();
        assertEquals("what is your name", p.lastSaid());
        assertEquals(Locale.FRANCE, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        assertEquals("fr-FR", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent()
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        hear(p, "joe", "jo");
        Bundle heard = answer(p, "com.jalrofen.nutter.action.API_RESPONSE_RECOGNITION");
        assertEquals(Arrays.asList("joe"), heard.getStringArrayList("results_array"));
        assertEquals(76, heard.getInt("api_result"));
        assertEquals(5, heard.getInt("api_id"));

        int listened = p.activities.size();
        p.startActivity(new Intent(p.app, EIH.class).putExtra("api", true).putExtra("speak", true)
                .putExtra("words", "hello").putExtra("calling_package", "com.example.caller").putExtra("api_id", 6));
        p.pump();
        assertEquals("hello", p.lastSaid());
        Bundle spoken = answer(p, "com.jalrofen.nutter.action.API_RESPONSE_TTS");
        assertEquals(76, spoken.getInt("api_result"));
        assertEquals(6, spoken.getInt("api_id"));
        assertEquals(listened, p.activities.size());

        Preferences.setUserName(p.app, "Joe", true);
        p.app.sendBroadcast(new Intent("com.example.nutter.action.API_RESPONSE_DATA").putExtra("calling_package", "com.example.caller"));
        p.pump();
        Bundle data = answer(p, "com.jalrofen.nutter.action.API_RESPONSE_DATA");
        assertEquals("Joe", data.getString("user_name"));
        assertEquals(Preferences.getGender(p.app), data.getString("user_gender"));
        assertEquals(CONTROL, p.app.getPackageManager().resolveActivity(new Intent(p.app, EIH.class), 0).activityInfo.permission);

        p.startActivity(new Intent(p.app, WAActivity.class).putExtra("link_url", "http://example.com/a"));
        p.pump();
        assertEquals("http://example.com/a", p.lastActivity().getDataString());
    }

    @Test
    public void anotherAppIsAnsweredWhenTheSpeechEngineFailsToStart() {
        Phone p = new Phone();
        Robolectric.buildService(TTSS.class).create().destroy(); // the speech service of earlier tests stopped (its engine state is static)
        p.startActivity(new Intent(p.app, EIH.class).putExtra("api", true).putExtra("speak", true)
                .putExtra("words", "hello").putExtra("calling_package", "com.example.caller").putExtra("api_id", 6));
        Robolectric.buildService(TTSS.class, shadowOf(p.app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertFalse(TTSS.isSpeaking());
        Bundle spoken = answer(p, "com.jalrofen.nutter.action.API_RESPONSE_TTS");
        assertEquals(7, spoken.getInt("api_result"));
        assertEquals(6, spoken.getInt("api_id"));
    }

    @Test
    public void thePasswordCommandsOfAnotherApp() {
        Phone p = new Phone();
        Preferences.setUserPassword(p.app, "sesame");
        List<Activity> handlers = new ArrayList<>();
        for (int command = 1; command <= 8; command++) {
            handlers.add(p.startActivity(new Intent(p.app, EIH.class).putExtra("password", "sesame").putExtra("command", command)).get());
            p.pump();
            if (command == 1) assertTrue(p.listening);
            if (command == 2) assertTrue(GlobalV.isWakeUpActive());
            if (command == 3) assertFalse(GlobalV.isWakeUpActive());
            if (command == 4) assertTrue(p.lastActivity().getBooleanExtra("shutdown", false));
            if (command == 5) assertTrue(GlobalV.shouldFlushMemory());
            if (command == 6 || command == 8) assertEquals("enable accessibility content", p.lastSaid());
            if (command == 7) assertEquals("ill announce all incoming calls", p.lastSaid());
        }
        assertTrue(Preferences.isAnnounceCalls(p.app));
        assertTrue(Preferences.isAnnounceNotifications(p.app));
        for (Activity handler : handlers) assertTrue(handler.isFinishing());

        p.startActivity(new Intent(p.app, EIH.class).putExtra("password", "open").putExtra("command", 7));
        p.pump();
        assertEquals("utter password failure for external application", p.shown.get(p.shown.size() - 1));
        assertTrue(Preferences.isAnnounceCalls(p.app));
    }
}
