package com.jalrofen.nutter;

import static com.jalrofen.nutter.HomeScreenTest.dialog;
import static com.jalrofen.nutter.HomeScreenTest.list;
import static com.jalrofen.nutter.HomeScreenTest.open;
import static com.jalrofen.nutter.HomeScreenTest.tap;
import static com.jalrofen.nutter.Phone.voices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The settings pages, opened from their home row: each row's dialog or toggle, and what it saves.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @After
    public void tutorialOff() {
        TTSS.active = false;
    }

    /** Opens the settings screen from its home row. */
    private static Activity settings(Phone p) {
        tap(p, list(p.launch().get(), 0), 5);
        return open(p);
    }

    private static void save(Phone p, AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        p.pump();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void generalAndAdvancedPagesSaveTheirSettings() {
        Phone p = new Phone();
        Activity settings = settings(p);
        ListView general = list(settings, 0), advanced = list(settings, 1);

        tap(p, general, 1);
        shadowOf(dialog("Temperature unit")).clickOnItem(1);
        tap(p, general, 2);
        tap(p, general, 0);
        shadowOf(settings).receiveResult(p.lastActivity(), Activity.RESULT_OK, voices("eng-GBR", "deu-DEU"));
        shadowOf(dialog("default english voice engine")).clickOnItem(0);
        assertEquals("f", Preferences.getTemperatureUnit(p.app));
        assertTrue(Preferences.isProofReadEnabled(p.app));
        assertEquals("GBR", p.prefs().getString("voice_country", null));

        tap(p, advanced, 0);
        ((RadioButton) dialog("shake to wake config").findViewById(R.id.radio3)).setChecked(true);
        save(p, dialog("shake to wake config"));
        tap(p, advanced, 1);
        ((RadioButton) dialog("wave to wake config").findViewById(R.id.radio2)).setChecked(true);
        save(p, dialog("wave to wake config"));
        assertEquals(8, Preferences.getShakeSensitivity(p.app));
        assertEquals(250, Preferences.getWaveSensitivity(p.app));

        tap(p, advanced, 2);
        type(dialog("Wake-up-Phrase"), R.id.mywords, "Hey Computer");
        type(dialog("Wake-up-Phrase"), R.id.myreplace, "");
        save(p, dialog("Wake-up-Phrase"));
        assertEquals("hey computer", Preferences.getWakeUpPhrase(p.app));
        assertEquals("silence", Preferences.getWakeUpResponse(p.app));
        tap(p, advanced, 2);
        type(dialog("Wake-up-Phrase"), R.id.mywords, "hey (computer");
        save(p, dialog("Wake-up-Phrase"));
        assertEquals("hey computer", Preferences.getWakeUpPhrase(p.app));
        assertEquals("Sorry, but your customisations contained illegal characters. Please try again.", p.lastSaid());

        tap(p, advanced, 5);
        type(dialog("email signature"), R.id.intro, " Sent by my voice ");
        save(p, dialog("email signature"));
        tap(p, advanced, 6);
        type(dialog("sms signature"), R.id.intro, "  ");
        save(p, dialog("sms signature"));
        assertEquals("Sent by my voice", Preferences.getEmailSignature(p.app));
        assertEquals(" ", Preferences.getSmsSignature(p.app));

        tap(p, advanced, 11);
        ((SeekBar) dialog("pause for breath timeout").findViewById(R.id.seekBar1)).setProgress(4);
        save(p, dialog("pause for breath timeout"));
        assertEquals(4, Preferences.getPauseTimeout(p.app));
        assertTrue(Preferences.isPauseTimeoutSet(p.app));

        tap(p, advanced, 7);
        tap(p, advanced, 9);
        tap(p, advanced, 10);
        assertTrue(Preferences.isToastUnknownCommands(p.app));
        assertTrue(Preferences.isVibrateBeforeSpeech(p.app));
        assertFalse(Preferences.isVibrationEnabled(p.app));

        // Native language: the recognizer's languages, one picked.
        p.recognizerLanguages("en-GB", "fr-FR");
        tap(p, advanced, 8);
        ((ListView) shadowOf(dialog("select language")).getView()).performItemClick(null, 1, 1);
        assertEquals("fr_FR", p.prefs().getString("native_locale", null));
        assertTrue(Preferences.hasNativeLocale(p.app));

        // Accessibility help, as the advanced page opens it.
        tap(p, advanced, 3);
        ListView help = list(open(p), 0);
        tap(p, help, 0);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, p.lastActivity().getAction());
        assertEquals("enable accessibility content", p.lastSaid());
    }

    @Test
    public void languageShortcutChainEndsInALauncherShortcut() {
        Phone p = new Phone();
        Activity settings = settings(p);
        ListView advanced = list(settings, 1);
        p.recognizerLanguages("fr-FR");
        tap(p, advanced, 4);
        ((ListView) shadowOf(dialog("select recognition language")).getView()).performItemClick(null, 0, 0);
        p.pump();
        assertEquals("sorry but to configure this feature you need to enable the application from the main page", p.lastSaid());

        Settings.Secure.putString(p.app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                p.app.getPackageName() + "/" + ServiceAccessibilityEvent.class.getName());
        tap(p, advanced, 4);
        ((ListView) shadowOf(dialog("select recognition language")).getView()).performItemClick(null, 0, 0);
        p.pump();
        shadowOf(settings).receiveResult(p.lastActivity(), Activity.RESULT_OK, voices("fra-FRA"));
        ((ListView) shadowOf(dialog("select voice engine locale")).getView()).performItemClick(null, 0, 0);
        Intent install = p.broadcasts().get(p.broadcasts().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LauncherShortcutActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("fr_FR", shortcut.getStringExtra("recognition_locale"));
        assertEquals("fra-fra", shortcut.getStringExtra("voice_engine_language"));
        assertEquals("French (fra-fra)", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void powerUserPageSavesRootPasswordProtectionAndCameraDirectory() {
        Phone p = new Phone();
        Preferences.setSuCommand(p.app, "sh");
        Activity settings = settings(p);
        ListView power = list(settings, 2);

        tap(p, power, 0);
        save(p, dialog("root access"));
        assertTrue(Preferences.isRootAccessGranted(p.app) && Preferences.isRootAccessAccepted(p.app));

        tap(p, power, 2);
        type(dialog("utter user password"), R.id.epassword, "open sesame");
        type(dialog("utter user password"), R.id.ecpassword, "open sesame");
        save(p, dialog("utter user password"));
        assertEquals("your password must not contain any spaces please reenter a password", p.lastSaid());
        type(dialog("utter user password"), R.id.epassword, "sesame");
        type(dialog("utter user password"), R.id.ecpassword, "sesame");
        save(p, dialog("utter user password"));
        assertEquals("sesame", Preferences.getUserPassword(p.app));
        assertTrue(Preferences.isUserPasswordEnabled(p.app));

        // A password set: the update dialog wants it first; "child" turns child protection on.
        tap(p, power, 2);
        AlertDialog update = dialog("utter user password");
        type(update, R.id.cpassword, "sesame");
        type(update, R.id.unpassword, "child");
        type(update, R.id.unpasswordc, "child");
        save(p, update);
        assertTrue(Preferences.isChildProtected(p.app));

        tap(p, power, 3);
        save(p, dialog("remote control disclaimer"));
        assertTrue(Preferences.isRemoteControl(p.app));

        for (int row : new int[]{4, 6, 8, 9, 10, 11}) tap(p, power, row);
        assertTrue(Preferences.isBeepMuted(p.app) && Preferences.isSmsBodyFix(p.app) && Preferences.isStartAtBoot(p.app)
                && Preferences.isWakeUpAtBoot(p.app) && Preferences.isFlashlightFix(p.app) && Preferences.isVisualResults(p.app));

        // Camera directory through the directory picker.
        java.io.File dcim = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        tap(p, power, 12);
        Intent pick = p.lastActivity();
        Activity picker = open(p);
        android.view.ViewGroup browser = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView folders = (ListView) browser.getChildAt(1);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("DCIM".equals(folders.getAdapter().getItem(i))) folders.performItemClick(null, i, i);
        }
        browser.getChildAt(0).performClick();
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(dcim.getAbsolutePath(), p.prefs().getString("camera_directory", null));
        assertTrue(Preferences.isCameraDirectorySet(p.app));
    }
}
