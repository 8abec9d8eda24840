package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * The voice loop from the speak action: a command is run and answered, a conversation goes on
 * over several phrases, unknown and filtered phrases, the user's own commands, the chat bot and
 * the app's own commands.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceLoopTest {

    /** The recognizer the app listens with hears these phrases (when the harness has none left). */
    static void hear(Phone p, String... phrases) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrases)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        p.pump();
    }

    /** The app's session state lives in static fields, which outlast a test. */
    static void newSession() {
        GlobalV.resetGlobal();
        GlobalV.setWakeUpListening(false);
        GlobalV.setDrivingMode(false);
        GlobalV.setCreatingCommand(false);
        GlobalV.setCommandStep(0);
        GlobalV.setReplyPending(false);
        GlobalV.setUnknownFlag(false);
        GlobalV.setSearchQuery("");
        TTSS.apiMode = false;
    }

    /** The floating window the app shows, by its id. */
    static wei.mark.standout.ui.Window window(Phone p, int id) {
        android.view.WindowManager manager = (android.view.WindowManager) p.app.getSystemService(android.content.Context.WINDOW_SERVICE);
        for (android.view.View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews()) {
            if (view instanceof wei.mark.standout.ui.Window && ((wei.mark.standout.ui.Window) view).id == id) return (wei.mark.standout.ui.Window) view;
        }
        return null;
    }

    @Before
    public void setUp() {
        newSession();
    }

    @Test
    public void aSpokenCommandRunsItsHandlerAndTheAnswerIsShownAndSpoken() {
        Phone p = new Phone();
        p.launch();
        p.say("what's the date");
        assertEquals(1, p.said.size());
        assertTrue(p.lastSaid(), p.lastSaid().matches(".*\\d.*"));
        assertEquals(p.said, p.shown);
        assertFalse(p.listening);
    }

    @Test
    public void aConversationGoesOnAsksAgainWhenUnclearAndEndsByItselfOrOnCancel() {
        Phone p = new Phone().load("{\"contacts\":[{\"name\":\"John Smith\",\"mobile\":\"07700900123\"}]}");
        p.say("text john smith", "hello there", "banana", "no");
        assertEquals(Arrays.asList("ok what do you want to say to john smith", "do you want to proof read it",
                "sorry could you say that again please", "sent"), p.said);
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("07700900123", sms.getDestinationAddress());
        assertEquals("Hello there", sms.getText());
        assertFalse(p.listening);

        p.say("text john smith", "cancel");
        assertEquals("cancelled", p.lastSaid());
        assertFalse(p.listening);
    }

    @Test
    public void anUnknownPhraseDoesWhatTheUnknownActionSettingSays() {
        Phone p = new Phone();
        p.web();
        List<String> replies = new ArrayList<>();
        for (int action = 0; action <= 6; action++) {
            p.prefs().edit().putInt("unknown_action", action).putInt("unknown_count", 0).apply();
            // 1 asks again and 4 asks which search engine: the user answers; "cancel" ends the chat.
            p.say(action == 4 ? new String[]{"how tall is ben nevis", "google"}
                    : action == 1 || action == 5 ? new String[]{"how tall is ben nevis", "cancel"} : new String[]{"how tall is ben nevis"});
            replies.add(p.said.get(p.said.size() - (action == 1 ? 2 : 1)));
            if (action == 2) assertEquals("http://google.com/search?q=how tall is ben nevis", p.lastActivity().getDataString());
            if (action == 3) assertEquals("http://wolframalpha.com/input/?i=how%20tall%20is%20ben%20nevis", p.lastActivity().getDataString());
            if (action == 4) assertEquals("http://google.com/search?q=how tall is ben nevis", p.lastActivity().getDataString());
            if (action == 1) assertEquals("ok", p.lastSaid());
            assertFalse(p.listening);
        }
        assertTrue(replies.get(0).startsWith("sorry"));
        assertEquals("im going to google that", replies.get(2));
        assertEquals("im going to let wolfram alpha answer that", replies.get(3));
        assertEquals("there you go", replies.get(4));
        assertEquals("Why do you say how tall is ben nevis?", replies.get(5));
        ListView words = window(p, 1).findViewById(R.id.listWindow);
        assertEquals("how tall is ben nevis", words.getAdapter().getItem(0));
    }

    @Test
    public void moreThanThreeUnknownsInARowOpenTheCommandList() {
        Phone p = new Phone();
        for (int i = 0; i < 4; i++) p.say("blah");
        assertFalse(ActivityCommandFragment.class.getName().equals(p.lastActivity().getComponent().getClassName()));
        p.say("blah");
        assertEquals("failed command content", p.lastSaid());
        assertEquals(ActivityCommandFragment.class.getName(), p.lastActivity().getComponent().getClassName());
        assertEquals("true", p.changedSettings().get("permanent_recognition"));
        p.say("what version");
        assertEquals("0", p.changedSettings().get("unknown_count"));
    }

    @Test
    public void everythingFilteredOutOpensTheVoiceSearchSettings() {
        Phone p = new Phone();
        p.say("f***|s*** off");
        assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, p.lastActivity().getAction());
        assertTrue(p.lastSaid().startsWith("there was a problem with the voice data"));
    }

    @Test
    public void aCommandMadeThroughTheSearchablesPickerRunsWhenSpoken() {
        Phone p = new Phone();
        ResolveInfo films = new ResolveInfo();
        films.activityInfo = new ActivityInfo();
        films.activityInfo.packageName = "com.example.films";
        films.activityInfo.name = "com.example.films.Search";
        films.activityInfo.exported = true;
        films.activityInfo.nonLocalizedLabel = "Films";
        films.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        films.activityInfo.applicationInfo.packageName = "com.example.films";
        shadowOf(p.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEARCH), films);

        p.say("create command", "banana", "search");
        assertEquals(Arrays.asList("what do you want the command to do", "sorry could you say that again please"), p.said);
        assertEquals(ActivitySearchables.class.getName(), p.lastActivity().getComponent().getClassName());
        Activity picker = p.startActivity(p.lastActivity()).get();
        ListView list = picker.findViewById(android.R.id.list);
        list.performItemClick(null, 1, 1);
        p.pump();
        assertEquals("films. what do you want to say", p.lastSaid());
        hear(p, "search my films");
        assertEquals("ok", p.lastSaid());

        p.say("search my films star wars");
        Intent search = p.lastActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("com.example.films.Search", search.getComponent().getClassName());
        assertEquals("star wars", search.getStringExtra(SearchManager.QUERY));
        assertEquals("ok", p.lastSaid());
    }

    @Test
    public void aCommandMadeThroughTheShortcutPickerRunsWhenSpoken() {
        Phone p = new Phone();
        p.say("create command", "shortcut");
        Activity picker = p.startActivity(p.lastActivity()).get();
        ShadowActivity shadow = shadowOf(picker);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent creator = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName("com.example.lights", "com.example.lights.Shortcut"));
        shadow.receiveResult(chooser, Activity.RESULT_OK, creator);
        Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "lights")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent("com.example.lights.ON"));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, made);
        p.pump();
        assertEquals("lights. what do you want to say", p.lastSaid());
        hear(p, "lights on");
        assertEquals("ok", p.lastSaid());

        p.say("lights on");
        assertEquals("com.example.lights.ON", p.lastActivity().getAction());
        assertEquals("ok", p.lastSaid());

        p.say("create command", "cancel");
        assertEquals("the command creation has been cancelled", p.lastSaid());
    }

    @Test
    public void talkToMeChatsWithTheBotUntilCancelled() {
        Phone p = new Phone();
        p.web();
        p.say("talk to me", "my name is joe", "what is my name", "cancel");
        assertEquals(4, p.said.size());
        assertEquals("Nice to meet you joe.", p.said.get(1));
        assertEquals("Your name is joe.", p.said.get(2));
        assertFalse(p.listening);
        assertFalse(GlobalV.getInputPending());
    }

    @Test
    public void aChatPhraseTheBotCannotAnswerGoesToTheUnknownActionWithThatPhrase() {
        Phone p = new Phone();
        stubs.LocalWebServer web = p.web();
        p.prefs().edit().putInt("unknown_action", 2).apply();
        p.say("talk to me");
        web.stop();
        p.say("how tall is ben nevis");
        assertEquals("im going to google that", p.lastSaid());
        assertEquals("http://google.com/search?q=how tall is ben nevis", p.lastActivity().getDataString());
    }

    @Test
    public void theAppsOwnReplies() {
        Phone p = new Phone();
        p.say("pardon");
        assertEquals("sorry but ive completely forgotten what i was talking about", p.lastSaid());
        p.say("what version");
        assertEquals("you are running version 3.1.3", p.lastSaid());
        p.say("pardon");
        assertEquals("i said. you are running version 3.1.3", p.lastSaid());
        p.say("martin fielder");
        assertTrue(p.lastSaid().startsWith("Alex. In memory of your wife."));
    }

    @Test
    public void shutdownRestartAndWakeUpListening() {
        Phone p = new Phone();
        p.launch();
        int said = p.said.size();
        p.say("shutdown");
        assertEquals(said, p.said.size());
        assertTrue(p.lastActivity().getBooleanExtra("shutdown", false));

        p.services.clear();
        p.say("restart");
        assertEquals(TTSS.class.getName(), p.services.get(0).getComponent().getClassName());
        assertFalse(p.services.get(0).hasExtra("words"));

        p.services.clear();
        p.say("start listening");
        assertEquals(ServiceWUP.class.getName(), p.services.get(0).getComponent().getClassName());
        assertTrue(GlobalV.isWakeUpActive());
        assertTrue(p.shown.contains("say wake up to activate me or stop listening to deactivate"));
        p.say("stop listening");
        assertEquals("ok", p.lastSaid());
        assertFalse(GlobalV.isWakeUpActive());
    }
}
