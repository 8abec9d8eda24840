package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.zip.ZipFile;

/**
 * Music, files, notes, alarms, calendar and navigation commands, each from the speak action to what
 * the app said and started, on a phone with the data given.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCommandsTest {

    private static final String MUSIC = "{\"music\":[{\"artist\":\"Pink Floyd\",\"title\":\"Money\",\"path\":\"/sdcard/Music/money.mp3\"},"
            + "{\"artist\":\"Coldplay\",\"title\":\"Yellow\",\"path\":\"/sdcard/Music/yellow.flac\"}]}";
    private static final String WHERE = "{\"location\":{\"lat\":51.5,\"lon\":-0.12}}";

    /** A phone with the data given, its home screen started. */
    private static Phone phone(String json) {
        Phone phone = new Phone().load(json);
        phone.launch();
        return phone;
    }

    /** A file in external storage, with its folders. */
    private static File storage(String path, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }


    /** Minutes from now until the given hour of a day from today. */
    private static long minutesUntil(int days, int hour) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        return (at.getTimeInMillis() - System.currentTimeMillis()) / 60000 + 1;
    }

    private static String clipboard(Phone phone) {
        return ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    // ---- music

    @Test
    public void playMusicPlaysTheTrackFromTheLibraryScannedAtStart() {
        Phone phone = phone(MUSIC).say("play pink floyd money");

        Intent play = phone.lastActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/Music/money.mp3")), play.getData());
        assertEquals("audio/*", play.getType());
        // The start-up scan filled the cache, so no scan is announced.
        assertFalse(phone.said.contains(phone.app.getString(R.string.PLEASE_WAIT_WHILST_I_SCAN_YOUR_MEDIA_DIRECTORIES)));

        // Tags in another script keep their letters, so each such track has its own tag.
        phone = phone("{\"music\":[{\"artist\":\"Кино\",\"title\":\"Группа крови\",\"path\":\"/sdcard/Music/krovi.mp3\"},"
                + "{\"artist\":\"Кино\",\"title\":\"Звезда по имени Солнце\",\"path\":\"/sdcard/Music/zvezda.mp3\"}]}").say("play кино звезда по имени солнце");
        assertEquals(Uri.fromFile(new File("/sdcard/Music/zvezda.mp3")), phone.lastActivity().getData());
    }

    /** With the app installed, the phrase plays the query's search in it. */
    private static void assertPlaysFromSearch(String packageName, String phrase, String query) {
        Phone phone = phone("{}");
        phone.install(packageName, null);
        phone.say(phrase);

        Intent play = phone.lastActivity();
        assertEquals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH, play.getAction());
        assertEquals(packageName, play.getPackage());
        assertEquals(query, play.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void streamSearchesPlayMusicForTheTrack() {
        assertPlaysFromSearch("com.google.android.music", "stream counting stars", "counting stars");
    }

    @Test
    public void spotifyPlaysTheSearchInSpotify() {
        assertPlaysFromSearch("com.spotify.music", "spotify pink floyd", "pink floyd");
    }

    @Test
    public void deezerWithoutTheAppOpensItsStorePage() {
        Phone phone = phone("{}").say("deezer daft punk");

        assertEquals("market://details?id=deezer.android.app", phone.lastActivity().getDataString());
        assertEquals(phone.app.getString(R.string.you_need_to_install_deezer_to_use_this_feature), phone.lastSaid());
    }

    @Test
    public void whatSongIsThisOpensShazam() {
        Phone phone = phone("{}");
        phone.install("com.shazam.android", null);
        phone.say("what song is this");

        assertEquals(new ComponentName("com.shazam.android", "com.shazam.android.Main"), phone.lastActivity().getComponent());
    }

    // ---- files

    @Test
    public void browseOpensTheScannedDirectoryInTheChosenExplorer() throws IOException {
        File camera = storage("DCIM/Camera/beach.jpg", "jpeg").getParentFile();
        storage("Download/list.txt", "text");
        Phone phone = phone("{}");
        // The explorer chosen in the settings, installed
        phone.prefs().edit().putInt("default_explorer", 3).apply();
        phone.install("pl.solidexplorer2", null);
        phone.say("browse sub directory dcim camera");

        Intent browse = phone.lastActivity();
        assertEquals("pl.solidexplorer2", browse.getPackage());
        assertEquals(Uri.fromFile(camera), browse.getData());
        assertEquals("browsing directory dcim camera", phone.lastSaid().trim());

        // A top-level folder's name is compared as text, not as a pattern.
        File backup = storage("{Backup}/old.txt", "text").getParentFile();
        phone.say("browse directory backup");
        assertEquals(Uri.fromFile(backup), phone.lastActivity().getData());

        // Storage that can't be listed leaves the scanned folders.
        Files.walk(Environment.getExternalStorageDirectory().toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        phone.say("browse directory dcim camera");
        assertEquals("browsing directory dcim camera", phone.lastSaid().trim());
    }

    @Test
    public void zipPacksTheLastPictureIntoTheZipFolder() throws IOException {
        storage("DCIM/Camera/beach.jpg", "jpeg");
        Phone phone = phone("{}").say("zip picture");

        assertTrue(phone.said.contains(phone.app.getString(R.string.IM_ZIPPING_THE_FILE)));
        assertEquals(phone.app.getString(R.string.THE_FILE_WAS_ZIPPED_SUCCESSFULLY), phone.lastSaid());
        try (ZipFile zip = new ZipFile(new File(Environment.getExternalStorageDirectory(), "utter/Zip_Files/beach.jpg.zip"))) {
            assertEquals(4, zip.getEntry("beach.jpg").getSize());
        }
    }

    @Test
    public void md5SaysTheSumOfTheLastZip() throws Exception {
        // The name has an apostrophe, which the root shell's quoting must keep
        File zip = storage("utter/Zip_Files/john's beach.jpg.zip", "zipped");
        Phone phone = phone("{}");
        // The device's root shell
        Preferences.setSuCommand(phone.app, "sh");
        phone.say("generate md5");

        String sum = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()))));
        assertEquals(phone.app.getString(R.string.ILL_NOTIFY_YOU_WHEN_ITS_COMPLETE), phone.said.get(0));
        assertEquals("md5 " + sum, phone.lastSaid());
    }

    // ---- notes

    @Test
    public void newNoteAsksForTheBodyThenTheTitleAndCreatesIt() {
        Phone phone = phone("{}").say("new note", "buy milk", "shopping");

        Intent note = phone.lastActivity();
        assertEquals(Intent.ACTION_SEND, note.getAction());
        assertEquals("Buy milk", note.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Shopping", note.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(phone.app.getString(R.string.your_note_was_created_successfully), phone.lastSaid());

        phone.install("com.evernote", null);
        phone.say("new voice note");
        assertEquals("com.evernote.action.NEW_VOICE_NOTE", phone.lastActivity().getAction());
        assertEquals(phone.app.getString(R.string.FIRE_AWAY), phone.lastSaid());
    }

    @Test
    public void rememberThisCopiesTheTextToTheClipboard() {
        Phone phone = phone("{}").say("remember this buy milk");

        assertEquals("buy milk", clipboard(phone));
        assertEquals(phone.app.getString(R.string.IVE_REMEMBERED_THAT_ITS_COPIED_TO_THE_CLIPBOARD_FOR_YOU), phone.lastSaid());
    }

    // ---- alarms and calendar

    private static void assertAlarmSet(Phone phone, int hour, int minute, String label) {
        Intent alarm = phone.lastActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(hour, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(minute, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals(label, alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }

    @Test
    public void alarmIsSetAtTheTimeWithItsName() {
        assertAlarmSet(phone("{}").say("set an alarm for 7 am called get up"), 7, 0, "get up");
    }

    @Test
    public void timerIsSetForTheLengthAndConfirmed() {
        Phone phone = phone("{}").say("set a timer for 2 hours 13 minutes");

        Intent timer = phone.lastActivity();
        assertEquals(AlarmClock.ACTION_SET_TIMER, timer.getAction());
        assertEquals(2 * 3600 + 13 * 60, timer.getIntExtra(AlarmClock.EXTRA_LENGTH, 0));
        assertTrue(phone.shown.contains("Timer set for 2 hours 13 minutes "));
    }

    @Test
    public void appointmentAtATimeIsSetAsAnAlarm() {
        Phone phone = phone("{}").say("new appointment tomorrow at 11am called doctors");

        assertAlarmSet(phone, 11, 0, "doctors");
        assertEquals(phone.app.getString(R.string.I_THOUGHT_IT_WOULD_BE_MORE_SUITABLE_TO_SET_AN_ALARM_FOR_THAT_TIME), phone.lastSaid());
    }

    @Test
    public void agendaSaysTheDaysEventsInTimeOrder() {
        Phone phone = phone("{\"calendar\":[{\"title\":\"gym\",\"inMinutes\":" + minutesUntil(1, 18) + "},"
                + "{\"title\":\"dentist\",\"inMinutes\":" + minutesUntil(1, 9) + "}]}");
        phone.say("what am i doing tomorrow");

        assertTrue(phone.lastSaid(), phone.lastSaid().matches("dentist at .+\\. gym at .+\\."));
    }

    // ---- car and navigation

    @Test
    public void parkedCarIsFoundAgain() {
        Phone phone = phone(WHERE);
        phone.say("i have parked my car");
        assertEquals(phone.app.getString(R.string.OK_I_KNOW_EXACTLY_WHERE_IT_IS), phone.lastSaid());

        phone.say("find my car");
        assertEquals("google.navigation:q=51.5,-0.12", phone.lastActivity().getDataString());
        phone.activities.clear();
        phone.say("where's my car");
        assertEquals("google.navigation:q=51.5,-0.12", phone.lastActivity().getDataString());
    }

    @Test
    public void navigateGoesToThePlaceOrTheClipboardsText() {
        Phone phone = phone("{}").say("navigate to buckingham palace");
        assertEquals("google.navigation:q=buckingham+palace", phone.lastActivity().getDataString());

        ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "10 downing street"));
        phone.say("navigate to the clipboard");
        assertEquals("google.navigation:q=10+downing+street", phone.lastActivity().getDataString());

        phone.activities.clear();
        phone.say("navigate to");
        assertEquals(phone.app.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_A_LOCATION_TO_NAVIGATE_TO), phone.lastSaid());
        assertEquals(LauncherShortcutActivity.class.getName(), phone.lastActivity().getComponent().getClassName());
    }

    @Test
    public void navigateToMyMeetingGoesToTheNextEventsLocation() {
        Phone phone = phone("{\"calendar\":[{\"title\":\"review\",\"location\":\"the office\",\"inMinutes\":300},"
                + "{\"title\":\"dentist\",\"location\":\"high street london\",\"inMinutes\":90}]}");
        phone.say("navigate to my meeting");

        assertEquals("google.navigation:q=high+street+london", phone.lastActivity().getDataString());
    }

    // ---- the rest

    @Test
    public void editOpensTheLastPictureInAnEditor() throws IOException {
        File picture = storage("DCIM/Camera/beach.jpg", "jpeg");
        Phone phone = phone("{}").say("edit picture");

        Intent edit = phone.lastActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Uri.fromFile(picture), edit.getData());
    }

    @Test
    public void helpOpensTheCommandList() {
        Phone phone = phone("{}").say("help");

        assertEquals(ActivityCommandFragment.class.getName(), phone.lastActivity().getComponent().getClassName());
    }

    @Test
    public void uploadSharesTheLastPictureOrSaysThereIsNone() throws IOException {
        Phone phone = phone("{}").say("upload the picture");
        assertEquals(phone.app.getString(R.string.SORRY_BUT_I_COULDNT_RESOLVE_THE_FILE_YOU_WANTED_TO_UPLOAD), phone.lastSaid());

        File screenshot = storage("Pictures/Screenshots/shot.png", "png");
        phone.say("upload the screenshot");
        Intent upload = phone.lastActivity();
        assertEquals(Intent.ACTION_SEND, upload.getAction());
        assertEquals(Uri.fromFile(screenshot), upload.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", upload.getType());
    }

    @Test
    public void jokesGetTheirReplies() {
        Phone phone = phone("{}").say("tell me a joke");
        assertEquals(phone.app.getString(R.string.SORRY_BUT_I_DONT_HAVE_A_GREAT_SENSE_OF_HUMOUR_AT_THE_MOMENT_PLEASE_FEEL_FREE_TO_EMAIL_THE_DEVELOPER_WITH_ANY_FAMILY_FRIENDLY_JOKES_YOU_THINK_I_SHOULD_TELL),
                phone.lastSaid());

        phone.say("i have a joke");
        assertEquals(phone.app.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED), phone.lastSaid());
    }

    // ---- branches

    @Test
    public void aTimeThatCantBeSetIsRefused() {
        Phone phone = phone("{}").say("set a timer for 23 hours 59 minutes and 60 seconds");
        assertEquals(phone.app.getString(R.string.sorry_but_android_only_allows_timers_to_be_set_within_24_hours_from_now), phone.lastSaid());

        phone.say("set an alarm at 13 pm");
        assertEquals(phone.app.getString(R.string.SORRY_BUT_I_COULDNT_UNDERSTAND_THAT_TIME), phone.lastSaid());
        for (Intent started : phone.activities) {
            assertNotEquals(AlarmClock.ACTION_SET_TIMER, started.getAction());
            assertNotEquals(AlarmClock.ACTION_SET_ALARM, started.getAction());
        }
    }

    @Test
    public void nothingToFindIsSaid() {
        Phone phone = phone(MUSIC.replace("]}", "],\"calendar\":[{\"title\":\"gym\",\"inMinutes\":" + minutesUntil(1, 18) + "}]}"));
        phone.say("play abba waterloo");
        assertEquals(phone.app.getString(R.string.SORRY_BUT_I_COULDNT_FIND_THAT_TRACK), phone.lastSaid());
        phone.say("where is my car");
        assertEquals(phone.app.getString(R.string.I_DONT_HAVE_A_STORED_LOCATION_FOR_YOUR_CAR), phone.lastSaid());
        phone.say("what am i doing today");
        assertEquals(phone.app.getString(R.string.YOU_HAVE_NOTHING_IN_YOUR_CALENDAR_FOR_THAT_DAY), phone.lastSaid());

        for (Intent started : phone.activities) {
            assertEquals(LauncherShortcutActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
