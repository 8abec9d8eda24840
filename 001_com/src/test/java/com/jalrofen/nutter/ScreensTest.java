package com.jalrofen.nutter;

import static com.jalrofen.nutter.HomeScreenTest.dialog;
import static com.jalrofen.nutter.HomeScreenTest.list;
import static com.jalrofen.nutter.HomeScreenTest.open;
import static com.jalrofen.nutter.HomeScreenTest.tap;
import static com.jalrofen.nutter.Phone.voices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import net.simonvt.timepicker.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screens below the home rows, each opened as the user reaches it, and what they save, say
 * and start.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void tutorialOff() {
        TTSS.active = false;
        GlobalV.setTutorialStage(0);
    }

    private static Activity fromHome(Phone p, int row) {
        tap(p, list(p.launch().get(), 0), row);
        return open(p);
    }

    /** The phrase the user says when the app is listening. */
    private static void hear(Phone p, String phrase) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        p.pump();
    }


    @Test
    public void customiseExcludedAppsAndQuietTimesAreSavedAndReadBack() {
        Phone p = new Phone();
        p.install("com.example.chat", "Chat");
        Activity customise = fromHome(p, 4);
        ListView rows = list(customise, 0);
        tap(p, rows, 0);
        assertTrue(Preferences.isAnnounceNotifications(p.app));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, p.lastActivity().getAction());
        tap(p, rows, 3);
        assertTrue(Preferences.isAnnounceCalls(p.app));
        tap(p, rows, 2);
        ((EditText) dialog("exclude content").findViewById(R.id.etIntro)).setText("Lottery, Prize");
        dialog("exclude content").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        p.pump();
        assertEquals("lottery, prize", Preferences.getRestrictedContent(p.app));

        tap(p, rows, 1);
        Activity exclude = open(p);
        ListView apps = (ListView) exclude.findViewById(android.R.id.list);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if ("Chat".contentEquals(((android.widget.TextView) row.findViewById(R.id.text1)).getText())) row.findViewById(R.id.text1).performClick();
        }
        shadowOf(exclude).clickMenuItem(R.id.action_save);
        assertEquals(Arrays.asList("com.example.chat"), new ExcludedAppsStore(p.app).loadSelections());
        tap(p, rows, 1);
        apps = (ListView) open(p).findViewById(android.R.id.list);
        int ticked = 0;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            android.widget.CheckedTextView box = (android.widget.CheckedTextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.text1);
            if (box.isChecked()) ticked++;
            assertEquals("Chat".contentEquals(box.getText()), box.isChecked());
        }
        assertEquals(1, ticked);

        tap(p, rows, 4);
        Activity quiet = open(p);
        TimePicker start = (TimePicker) quiet.findViewById(R.id.timePicker1), end = (TimePicker) quiet.findViewById(R.id.timePicker2);
        assertEquals(22, (int) start.getCurrentHour());
        start.setCurrentHour(23);
        start.setCurrentMinute(30);
        end.setCurrentHour(6);
        shadowOf(quiet).clickMenuItem(R.id.action_save);
        assertTrue(Preferences.isQuietTimesSet(p.app));
        assertEquals(Arrays.asList(23, 30, 6, 0), Arrays.asList(Preferences.getQuietStartHour(p.app),
                Preferences.getQuietStartMinute(p.app), Preferences.getQuietEndHour(p.app), Preferences.getQuietEndMinute(p.app)));
    }

    @Test
    public void excludedAppTickedThenCancelledIsNotSavedOnTheNextVisit() {
        Phone p = new Phone();
        p.install("com.example.chat", "Chat");
        ListView rows = list(fromHome(p, 4), 0);
        tap(p, rows, 1);
        ActivityController<Activity> exclude = p.startActivity(p.lastActivity());
        ListView apps = (ListView) exclude.get().findViewById(android.R.id.list);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if ("Chat".contentEquals(((android.widget.TextView) row.findViewById(R.id.text1)).getText())) row.findViewById(R.id.text1).performClick();
        }
        exclude.get().onBackPressed();
        exclude.pause().stop().destroy();
        tap(p, rows, 1);
        Activity again = open(p);
        shadowOf(again).clickMenuItem(R.id.action_save);
        assertEquals(new ArrayList<String>(), new ExcludedAppsStore(p.app).loadSelections());
    }

    @Test
    public void commandListSpeaksHelpStopsSpeechAndFloatsTheWindow() {
        Phone p = new Phone();
        ListView commands = list(fromHome(p, 2), 0);
        tap(p, commands, 3);
        assertEquals("If your name is Joe Bloggs, you could say. Call me Joe. Or. Call me Joey.", p.lastSaid());

        // The engine is still speaking a long help text: a tap only stops it.
        tap(p, commands, 6);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        engine.setOnUtteranceProgressListener(null);
        tap(p, commands, 7);
        assertTrue(TTSS.isSpeaking());
        int said = p.said.size();
        tap(p, commands, 8);
        assertFalse(TTSS.isSpeaking());
        assertTrue(shadowOf(engine).isStopped());
        assertEquals(said, p.said.size());

        tap(p, commands, 0);
        assertTrue(p.services.stream().anyMatch(s -> s.getComponent().getClassName().equals(ServiceResultsWindow.class.getName())));
        assertEquals("you can say float commands to view this at any time", p.lastSaid());
    }

    @Test
    public void faqBoxRunsTypedCommandsAndAdminEntries() throws Exception {
        Phone p = new Phone();
        stubs.LocalWebServer web = p.web();
        try {
            Activity bugs = fromHome(p, 7);
            EditText box = (EditText) bugs.findViewById(R.id.input_text);
            Button execute = (Button) bugs.findViewById(R.id.executeButton);
            int said = p.said.size(), shown = p.shown.size(), started = p.activities.size();
            execute.performClick();
            p.pump();
            assertEquals(Arrays.asList(said, shown, started), Arrays.asList(p.said.size(), p.shown.size(), p.activities.size()));

            box.setText("call me joe");
            execute.performClick();
            p.pump();
            assertTrue(p.lastSaid(), p.lastSaid().toLowerCase().contains("joe"));

            // During the tutorial a typed phrase moves the tutorial on instead.
            TTSS.active = true;
            GlobalV.setTutorialStage(0);
            execute.performClick();
            p.pump();
            assertEquals(p.app.getString(R.string.TUTORIAL_2), p.lastSaid());
            TTSS.active = false;

            box.setText("ADMIN:144");
            execute.performClick();
            p.pump();
            assertEquals("~~COMPLETE~~", p.shown.get(p.shown.size() - 1));
            assertTrue(p.prefs().getBoolean("admin", false));

            box.setText("ADMIN:BOT: hello");
            shown = p.shown.size();
            execute.performClick();
            for (int i = 0; i < 100 && p.shown.size() == shown; i++) {
                Thread.sleep(50);
                p.pump();
            }
            assertEquals(shown + 1, p.shown.size());
            assertFalse(p.shown.get(shown).isEmpty());
        } finally {
            web.stop();
        }
    }

    @Test
    public void linkedAppsLinkAndUnlinkTheirAccounts() throws Exception {
        Phone p = new Phone().load(CommsJobsTest.BOOK);
        Activity links = fromHome(p, 6);
        ListView rows = list(links, 0);
        tap(p, rows, 0);
        Intent facebook = p.lastActivity();
        assertEquals("com.facebook.katana.ProxyAuth", facebook.getComponent().getClassName());
        shadowOf(links).receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token").putExtra("expires_in", "0"));
        assertEquals("fb-token", Preferences.getFacebookToken(p.app));
        tap(p, rows, 0);
        dialog("Facebook").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        p.pump();
        assertTrue(Preferences.getFacebookToken(p.app).isEmpty());

        tap(p, rows, 3);
        ViewGroup fields = (ViewGroup) shadowOf(dialog("Email")).getView();
        ((EditText) fields.getChildAt(0)).setText("joe@example.com");
        ((EditText) fields.getChildAt(1)).setText("secret");
        ((EditText) fields.getChildAt(2)).setText("127.0.0.1");
        stubs.LocalSmtpServer smtp = stubs.LocalSmtpServer.start(0);
        try {
            ((EditText) fields.getChildAt(3)).setText(String.valueOf(smtp.port()));
            dialog("Email").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            p.pump();
            assertEquals("joe@example.com", Preferences.getEmailAddress(p.app));
            assertTrue(Preferences.isEmailEnabled(p.app));
            // The account set up here sends the email the user says.
            p.say("email john smith", "see you at eight", "dinner", "no");
            assertEquals("sent", p.lastSaid());
            assertEquals(Arrays.asList("john@example.com"), smtp.messages().get(0).to);
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void voicesOpenStoresAndSettingsAndKeepAVoiceSample() {
        Phone p = new Phone();
        ListView rows = list(fromHome(p, 8), 0);
        tap(p, rows, 7);
        assertEquals("market://details?id=com.ivona.tts", p.lastActivity().getDataString());
        tap(p, rows, 4);
        assertEquals("com.android.settings.TTS_SETTINGS", p.lastActivity().getAction());
        tap(p, rows, 5);
        assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, p.lastActivity().getAction());

        tap(p, rows, 2);
        assertEquals("please say some random words", p.lastSaid());
        assertTrue(p.listening);
        hear(p, "purple monkey dishwasher");
        assertEquals("thank you", p.lastSaid());
        SpeechDatabaseHelper db = new SpeechDatabaseHelper(p.app);
        android.database.Cursor samples = db.getReadableDatabase().rawQuery("SELECT heard FROM speech_reference", null);
        assertTrue(samples.moveToFirst());
        assertEquals("purple monkey dishwasher", samples.getString(0));
        db.close();
    }

    @Test
    public void aboutRowsOpenTheirPages() {
        Phone p = new Phone();
        ListView rows = list(fromHome(p, 17), 0);
        tap(p, rows, 3);
        assertEquals("https://github.com/pingpongboss/StandOut", p.lastActivity().getDataString());
        tap(p, rows, 12);
        assertEquals(Intent.ACTION_SEND, p.lastActivity().getAction());
    }

    @Test
    public void launcherShortcutCarriesTheChosenLanguageAndVoice() {
        Phone p = new Phone();
        p.recognizerLanguages("en-GB", "de-DE");
        Activity provider = p.startActivity(new Intent(Intent.ACTION_CREATE_SHORTCUT)
                .setComponent(new ComponentName(p.app, LauncherShortcutProvider.class))).get();
        p.pump();
        ((ListView) shadowOf(dialog("Select Recognition Language")).getView()).performItemClick(null, 1, 1);
        shadowOf(provider).receiveResult(shadowOf(provider).getNextStartedActivityForResult().intent, Activity.RESULT_OK, voices("deu-DEU"));
        ((ListView) shadowOf(dialog("Select Voice Engine Locale")).getView()).performItemClick(null, 0, 0);
        assertTrue(provider.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(provider).getResultCode());
        Intent result = shadowOf(provider).getResultIntent();
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LauncherShortcutActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("de_DE", shortcut.getStringExtra("recognition_locale"));
        assertEquals("deu-deu", shortcut.getStringExtra("voice_engine_language"));
        assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        assertEquals("German (deu-deu)", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void launcherShortcutIsCancelledWithoutLanguagesOrWhenTheLanguageDialogIsCancelled() {
        Phone p = new Phone();
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName(p.app, LauncherShortcutProvider.class));
        Activity provider = p.startActivity(create).get();
        p.pump();
        assertTrue(provider.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(provider).getResultCode());

        p.recognizerLanguages("en-GB", "de-DE");
        provider = p.startActivity(create).get();
        p.pump();
        dialog("Select Recognition Language").cancel();
        p.pump();
        assertTrue(provider.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(provider).getResultCode());
    }
}
