package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.android.a.a.e;
import com.android.a.a.h;
import com.parse.ParseObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher as the user meets it: the first-run dialogs, the home rows, the action bar, the
 * donation flow and the work it starts in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void reset() throws Exception {
        TTSS.active = false;
        GlobalV.setSearchEngine(null);
        java.lang.reflect.Method clear = ParseObject.class.getDeclaredMethod("clearStore");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    static AlertDialog dialog(String title) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) found = (AlertDialog) d;
        }
        return found;
    }

    /** The list on page i of a pager screen. */
    static ListView list(Activity a, int page) {
        return (ListView) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.uiList);
    }

    /** Taps row i as the user does, and lets the app run. */
    static void tap(Phone p, ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        if (row.hasOnClickListeners()) row.performClick(); else list.performItemClick(row, i, i);
        p.pump();
    }

    static Activity open(Phone p) {
        return p.startActivity(p.lastActivity()).get();
    }

    /** Whether the dialog shows on the given screen. */
    static boolean shownOn(Dialog d, Activity screen) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && c != screen) c = ((ContextWrapper) c).getBaseContext();
        return c == screen;
    }

    /** The first-run steps run on a timer 2 s after attach: waits for what they show this screen. */
    static void firstRunSteps(Phone p, Activity home) {
        int dialogs = ShadowDialog.getShownDialogs().size(), toasts = p.shown.size(), started = p.activities.size();
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 10000) {
            p.pump();
            for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
                if (shownOn(d, home)) return;
            }
            if (p.shown.size() + p.activities.size() > toasts + started && System.currentTimeMillis() > start + 2100) return;
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    @Test
    public void firstRunAsksOnceForTheDisclaimerVoiceAndWhatsNew() throws InterruptedException {
        Phone p = new Phone();
        // Closed before its first-run steps are due, the screen asks nothing.
        ActivityHomeFragment closed = p.launch().get();
        closed.finish();
        Thread.sleep(2500);
        p.pump();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(shownOn(d, closed));

        ActivityHomeFragment home = p.launch().get();
        firstRunSteps(p, home);
        dialog("application disclaimer").cancel();
        p.pump();
        assertTrue(home.isFinishing());
        assertFalse(Preferences.isDisclaimerAccepted(p.app));

        home = p.launch().get();
        firstRunSteps(p, home);
        dialog("application disclaimer").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        p.pump();
        assertEquals(Intent.ACTION_DELETE, p.lastActivity().getAction());
        assertTrue(home.isFinishing());

        home = p.launch().get();
        firstRunSteps(p, home);
        dialog("application disclaimer").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        p.pump();
        Intent chooser = p.lastActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, Phone.voices("fra-FRA", "eng-USA", "eng-GBR"));
        ListView english = (ListView) shadowOf(dialog("default english voice engine")).getView();
        assertEquals(2, english.getAdapter().getCount());
        english.performItemClick(null, 1, 1);
        assertEquals("eng", p.prefs().getString("voice_language", null));
        assertEquals("gbr", p.prefs().getString("voice_country", null));
        assertTrue(Preferences.hasVoiceEngine(p.app));
        assertNotNull(dialog("whats new"));

        // Next start: nothing is asked.
        int shown = ShadowDialog.getShownDialogs().size();
        home = p.launch().get();
        firstRunSteps(p, home);
        p.pump();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("refreshing device data", p.shown.get(p.shown.size() - 1));

        // An engine chooser that comes back empty leaves the default voice and asks again later.
        p.prefs().edit().putBoolean("voice_engine", false).apply();
        home = p.launch().get();
        firstRunSteps(p, home);
        shadowOf(home).receiveResult(p.lastActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("en", Preferences.getLocale(p.app));
        assertEquals("USA", p.prefs().getString("voice_country", null));
        assertFalse(Preferences.hasVoiceEngine(p.app));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homeRowsLeadToTheirScreensAndIntents() {
        Phone p = new Phone();
        ListView rows = list(p.launch().get(), 0);
        String[] leads = {"https://play.google.com/store/apps/details?id=ai.saiy.android", null,
                ActivityCommandFragment.class.getName(), null, ActivityCustomiseFragment.class.getName(),
                ActivitySettingsFragment.class.getName(), ActivityLinkAppsFragment.class.getName(),
                ActivityBugsFragment.class.getName(), ActivityRecognitionVoicesFragment.class.getName(), null, null,
                Intent.ACTION_SEND, "https://plus.google.com/000000000000000000000", "http://twitter.com/example_dev",
                "http://www.youtube.com/watch?v=A_irIFVI1x0", "http://forum.xda-developers.com/showthread.php?t=1508195",
                Intent.ACTION_CHOOSER, ActivityAboutFragment.class.getName()};
        assertEquals(leads.length, rows.getAdapter().getCount());
        for (int i = 0; i < leads.length; i++) {
            if (leads[i] == null) continue;
            tap(p, rows, i);
            Intent last = p.lastActivity();
            assertEquals(leads[i], last.getComponent() != null ? last.getComponent().getClassName()
                    : last.getData() != null ? last.getDataString() : last.getAction());
            if (last.getComponent() != null) assertNotNull(open(p).getWindow().getDecorView());
        }

        // User guide: a dialog of topics, each an XDA post.
        tap(p, rows, 3);
        shadowOf(dialog("select help topic")).clickOnItem(9);
        p.pump();
        assertEquals("http://icons.example/uttericons.html", p.lastActivity().getDataString());

        // The shortcut row puts a launcher shortcut to the listening step on the home screen.
        tap(p, rows, 10);
        Intent install = p.broadcasts().get(p.broadcasts().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals(LauncherShortcutActivity.class.getName(),
                ((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        // The tutorial stops the services, marks itself running and says its first line.
        ((AudioManager) p.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        NotificationManager notes = (NotificationManager) p.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notes).getNotification(1));
        tap(p, rows, 1);
        assertTrue(TTSS.active);
        assertEquals(p.app.getString(R.string.TUTORIAL_1), p.lastSaid());
        assertNull(shadowOf(notes).getNotification(1));
        tap(p, rows, 5);
        assertEquals("disabled during tutorial", p.shown.get(p.shown.size() - 1));
    }

    @Test
    public void actionBarPowerAndSpeakAreRefusedDuringTheTutorial() {
        Phone p = new Phone();
        ActivityHomeFragment home = p.launch().get();
        ActivityManager am = (ActivityManager) p.app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo tts = new ActivityManager.RunningServiceInfo();
        tts.service = new ComponentName(p.app, TTSS.class);
        shadowOf(am).setServices(Arrays.asList(tts));
        shadowOf(home).clickMenuItem(R.id.action_power);
        p.pump();
        assertFalse(p.prefs().getBoolean("service_enabled", true));
        assertNull(shadowOf((NotificationManager) p.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));

        shadowOf(am).setServices(new ArrayList<>());
        shadowOf(home).clickMenuItem(R.id.action_power);
        p.pump();
        assertTrue(p.prefs().getBoolean("service_enabled", false));
        assertEquals(TTSS.class.getName(), p.services.get(p.services.size() - 1).getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.action_speak);
        p.pump();
        assertEquals(LauncherShortcutActivity.class.getName(), p.lastActivity().getComponent().getClassName());
        assertTrue(p.listening);

        TTSS.active = true;
        int started = p.activities.size() + p.services.size();
        shadowOf(home).clickMenuItem(R.id.action_speak);
        shadowOf(home).clickMenuItem(R.id.action_power);
        p.pump();
        assertEquals(started, p.activities.size() + p.services.size());
        assertEquals(Arrays.asList("disabled during tutorial", "disabled during tutorial"), p.shown.subList(p.shown.size() - 2, p.shown.size()));
        assertTrue(p.prefs().getBoolean("service_enabled", false));
    }

    @Test
    public void donatingGoesThroughTheAccountAndTheStoreWhichSellsNothing() {
        Phone p = new Phone();
        ActivityHomeFragment home = p.launch().get();
        tap(p, list(home, 0), 9);
        Intent picker = p.lastActivity();
        assertTrue(Arrays.asList(picker.getStringArrayExtra("allowableAccountTypes")).contains("com.google"));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "joe@example.com"));
        p.pump();
        assertEquals("joe@example.com", Preferences.getAccountName(p.app));

        AlertDialog prices = dialog("Donate & Remove Ads");
        prices.findViewById(R.id.relStarter).performClick();
        p.pump();
        assertEquals(36, Preferences.getPayload(p.app).length());
        assertEquals("Purchase cancelled", p.shown.get(p.shown.size() - 1));
        assertFalse(Preferences.isAdFree(p.app));
        assertNull(HomeFragment.mHelper);
        View ads = home.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(((ViewGroup) ads).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void launchStartsTheBackgroundWorkEachScanOnce() throws Exception {
        Phone p = new Phone().load("{\"music\":[{\"artist\":\"Muse\",\"title\":\"Uprising\",\"path\":\"/sdcard/Music/uprising.mp3\"}]}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "Music/Rock").mkdirs();
        Preferences.setRootAccessAccepted(p.app, true);
        Preferences.setSuCommand(p.app, "sh");
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.serviceInfo.name = "com.google.android.Recognizer";
        shadowOf(p.app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(p.app.getPackageManager()).installPackage(gms);
        ParseObject constants = new ParseObject("Constants");
        constants.setObjectId("IcF4vs6kem");
        constants.put("WUPKey", "key-2");
        constants.y();

        Preferences.acceptDisclaimer(p.app);
        Preferences.setWhatsNewShown(p.app, true);
        p.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getResultExtras(true).putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-GB");
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));

        p.launch();
        assertTrue(Preferences.isRootAccessGranted(p.app));
        assertEquals(Arrays.asList("music rock"), new DirectoryScanner(p.app).getDirectoryNames());
        assertEquals(1, new MusicLibrary(p.app).getTrackTags().size());
        assertTrue(new AppListStore(p.app).getPackageNames().contains(p.app.getPackageName()));
        assertTrue(Preferences.isSetUp(p.app));
        assertEquals("com.google.android.googlequicksearchbox", Preferences.getRecognizerPackage(p.app));
        assertEquals("en-GB", GlobalV.getSearchEngine());
        assertEquals("key-2", Preferences.getWupKey(p.app));
        assertTrue(Preferences.hasWupKey(p.app));
        assertFalse(p.prefs().getBoolean("premium", true));

        // Scans still running from an earlier start are not started again; a purchase the store
        // holds makes the user premium, and the ads go.
        new File(Environment.getExternalStorageDirectory(), "Music/Jazz").mkdirs();
        p.load("{\"music\":[{\"artist\":\"Blur\",\"title\":\"Song 2\",\"path\":\"/sdcard/Music/song2.mp3\"}]}");
        new File(p.app.getFilesDir(), "app_list").delete();
        GlobalV.setAppScanRunning(true);
        GlobalV.setGDirListRunning(true);
        GlobalV.setGMusListRunning(true);
        e.addPurchase(p.app, new h("{\"productId\":\"utter_level_two\"}", "signature"));
        ActivityHomeFragment home = p.launch().get();
        GlobalV.setAppScanRunning(false);
        GlobalV.setGDirListRunning(false);
        GlobalV.setGMusListRunning(false);
        assertTrue(new AppListStore(p.app).getPackageNames().isEmpty());
        assertEquals(Arrays.asList("music rock"), new DirectoryScanner(p.app).getDirectoryNames());
        assertEquals(1, new MusicLibrary(p.app).getTrackTags().size());
        assertTrue(Preferences.isAdFree(p.app));
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
    }
}
