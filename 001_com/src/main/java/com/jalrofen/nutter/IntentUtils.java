package com.jalrofen.nutter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import wei.mark.standout.StandOutWindow;

/**
 * Builds and starts the intents the commands and screens hand over to other apps, the settings
 * screens and this app's own screens and services. Each starter returns whether the intent could be
 * started.
 */
public final class IntentUtils {

    private static final String DEVELOPER_EMAIL = "alexsample@mail.example";
    private static final String GOOGLE_APP = "com.google.android.googlequicksearchbox";
    private static final String ROOT_SERVICE = "com.jalrofen.utterroot.ServiceHandler";
    private static final String[] TASKER_PACKAGES = {"net.dinglisch.android.taskerm", "net.dinglisch.android.tasker"};
    // The file managers with explorer ids 1 to 6 (launchExplorer1..6)
    private static final String[] EXPLORER_PACKAGES = {"com.estrongs.android.pop", "com.speedsoftware.rootexplorer",
            "pl.solidexplorer2", "org.openintents.filemanager", "com.lonelycatgames.Xplore", "com.ghisler.android.TotalCommander"};

    // Spoken settings names (the R.string *_SETTINGS values) and the screens they open
    private static final Object[][] SETTINGS_SCREENS = {
            {R.string.WIFI_SETTINGS, Settings.ACTION_WIFI_SETTINGS},
            {R.string.BLUETOOTH_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS},
            {R.string.DATA_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS},
            {R.string.DATE_SETTINGS, Settings.ACTION_DATE_SETTINGS},
            {R.string.VOICE_SEARCH_SETTINGS, Settings.ACTION_VOICE_INPUT_SETTINGS},
            {R.string.TTS_SETTINGS, "com.android.settings.TTS_SETTINGS"},
            {R.string.DEVICE_SETTINGS, Settings.ACTION_DEVICE_INFO_SETTINGS},
            {R.string.ACCESSIBILITY_SETTINGS, Settings.ACTION_ACCESSIBILITY_SETTINGS},
            {R.string.APN_SETTINGS, Settings.ACTION_APN_SETTINGS},
            {R.string.APPLICATION_SETTINGS, Settings.ACTION_APPLICATION_SETTINGS},
            {R.string.DISPLAY_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS},
            {R.string.INPUT_SETTINGS, Settings.ACTION_INPUT_METHOD_SETTINGS},
            {R.string.STORAGE_SETTINGS, Settings.ACTION_INTERNAL_STORAGE_SETTINGS},
            {R.string.LOCALE_SETTINGS, Settings.ACTION_LOCALE_SETTINGS},
            {R.string.MEMORY_CARD_SETTINGS, Settings.ACTION_MEMORY_CARD_SETTINGS},
            {R.string.STORAGE_CARD_SETTINGS, Settings.ACTION_MEMORY_CARD_SETTINGS},
            {R.string.NETWORK_OPERATOR_SETTINGS, Settings.ACTION_NETWORK_OPERATOR_SETTINGS},
            {R.string.NFC_SETTINGS, Settings.ACTION_NFC_SETTINGS},
            {R.string.PRIVACY_SETTINGS, Settings.ACTION_PRIVACY_SETTINGS},
            {R.string.QUICK_LAUNCH_SETTINGS, Settings.ACTION_QUICK_LAUNCH_SETTINGS},
            {R.string.SEARCH_SETTINGS, Settings.ACTION_SEARCH_SETTINGS},
            {R.string.SETTINGS, Settings.ACTION_SETTINGS},
            {R.string.SOUND_SETTINGS, Settings.ACTION_SOUND_SETTINGS},
            {R.string.SYNC_SETTINGS, Settings.ACTION_SYNC_SETTINGS},
            {R.string.DICTIONARY_SETTINGS, Settings.ACTION_USER_DICTIONARY_SETTINGS},
            {R.string.LOCATION_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS},
            {R.string.BATTERY_SETTINGS, Intent.ACTION_POWER_USAGE_SUMMARY},
            {R.string.SECURITY_SETTINGS, Settings.ACTION_SECURITY_SETTINGS},
    };

    /**
     * Starts the activity, adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
     * Returns false when no app takes the intent or starting it throws.
     */
    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.warn("IntentUtils: could not start " + intent + ": " + e);
            return false;
        }
    }

    // ---- packages and apps

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's launcher screen; false when the package has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent);
    }

    /** With isPackage false the target is an audio file path, played by the default player. */
    public static boolean launchApp(Context context, String target, boolean isPackage) {
        if (isPackage) {
            return launchApp(context, target);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(target)), "audio/*");
        return start(context, intent);
    }

    /** Starts the activity activityName of packageName (a custom command's stored intent). */
    public static boolean executeIntent(Context context, String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        return start(context, intent);
    }

    /** Starts a launcher shortcut stored as an intent URI. */
    public static boolean launchShortcut(Context context, String intentUri) {
        try {
            return start(context, Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME));
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.warn("launchShortcut: bad uri: " + intentUri);
            return false;
        }
    }

    /**
     * Hands the terms to a searchable activity; sayMode marks one listed for
     * MEDIA_PLAY_FROM_SEARCH rather than ACTION_SEARCH.
     */
    public static boolean launchSearchable(Context context, String packageName, String activityName, String terms, boolean sayMode) {
        Intent intent = new Intent(sayMode ? MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH : Intent.ACTION_SEARCH);
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.putExtra(SearchManager.QUERY, terms);
        return start(context, intent);
    }

    public static void uninstallPackage(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /** Sends the user home and lets the system end the package's background processes. */
    public static void closeApplication(Context context, String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        start(context, home);
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
        } catch (SecurityException e) {
            if (DebugLog.debugLogging) Logger.warn("closeApplication: " + e);
        }
    }

    // ---- own screens

    public static boolean launchActivity(Context context, Class<?> activityClass, boolean newTask) {
        Intent intent = new Intent(context, activityClass);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return start(context, intent);
    }

    /** Shows the heard words in the results window (a copy: CommandHandler clears its list). */
    public static void openWordList(Context context, ArrayList<String> words) {
        GlobalV.setPendingList(new ArrayList<String>(words));
        StandOutWindow.show(context, ServiceResultsWindow.class, 1);
    }

    /** The caller stores the visual results setting; turned off, the results window closes. */
    public static boolean applyVisualResults(Context context, boolean enabled) {
        if (!enabled) context.stopService(new Intent(context, ServiceResultsWindow.class));
        return true;
    }

    /**
     * A launcher shortcut to the listening screen. A language shortcut carries the recognition
     * locale and the voice's language and ISO3 country, and is named by title.
     */
    public static boolean createShortcut(Context context, boolean language, String recognitionLocale, String title,
                                         String voiceLanguage, String voiceIso3) {
        Intent target = new Intent(context, LauncherShortcutActivity.class);
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        if (language) {
            target.putExtra("voice_engine_iso", voiceIso3);
            target.putExtra("voice_engine_language", voiceLanguage);
            target.putExtra("recognition_locale", recognitionLocale);
            name = title;
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        context.sendBroadcast(install);
        return true;
    }

    // ---- own services

    // The shake and wave listener services
    private static final String SHAKE_SERVICE = "com.jalrofen.nutter.ServiceShake";
    private static final String WAVE_SERVICE = "com.jalrofen.nutter.ServiceWave";

    private static void setService(Context context, String serviceClass, boolean run) {
        Intent intent = new Intent();
        intent.setClassName(context, serviceClass);
        try {
            if (run) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.warn("setService " + serviceClass + ": " + e);
        }
    }

    public static void setShakeToWake(Context context, boolean enabled) {
        setService(context, SHAKE_SERVICE, enabled);
    }

    public static void setWaveToWake(Context context, boolean enabled) {
        setService(context, WAVE_SERVICE, enabled);
    }

    /** Stops the shake service so new settings are read, and starts it again when restart is set. */
    public static void restartShakeService(Context context, boolean restart) {
        setShakeToWake(context, false);
        if (restart) setShakeToWake(context, true);
    }

    public static void restartWaveService(Context context, boolean restart) {
        setWaveToWake(context, false);
        if (restart) setWaveToWake(context, true);
    }

    // ---- settings screens

    /** The Settings action for a spoken settings name, or null for a name with no screen. */
    private static String settingsAction(Context context, String settingsName) {
        for (Object[] screen : SETTINGS_SCREENS) {
            if (context.getString((Integer) screen[0]).equals(settingsName)) {
                return (String) screen[1];
            }
        }
        return null;
    }

    public static boolean openSettingsScreen(Context context, String settingsName) {
        String action = settingsAction(context, settingsName);
        if (DebugLog.debugLogging) Logger.info("openSettingsScreen: " + settingsName + " : " + action);
        return action != null && start(context, new Intent(action));
    }

    /** The details screen of one installed app. */
    public static boolean openApplicationSettings(Context context, String packageName) {
        return start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    // ---- helper app (device actions that need root)

    private static boolean sendRootAction(Context context, Intent intent) {
        intent.setComponent(new ComponentName(StorageUtils.rootPackage, ROOT_SERVICE));
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("secure_data", StorageUtils.secretKey);
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.warn("sendRootAction: " + e);
            return false;
        }
    }

    private static Intent rootAction(int actionId) {
        return new Intent().putExtra("action_id", actionId);
    }

    public static boolean setGpsEnabled(Context context, boolean enabled) {
        return sendRootAction(context, rootAction(1).putExtra("condition", enabled));
    }

    /** Switches to the input method with this id. */
    public static boolean changeKeyboard(Context context, String imeId) {
        return sendRootAction(context, rootAction(2).putExtra("ime_provider", imeId));
    }

    /** rebootAction: "reboot", "recovery" or "bootloader". */
    public static boolean rebootDevice(Context context, String rebootAction) {
        return sendRootAction(context, rootAction(3).putExtra("reboot_action", rebootAction));
    }

    public static boolean powerOff(Context context) {
        return sendRootAction(context, rootAction(4));
    }

    public static boolean setAirplaneModeRooted(Context context, boolean enabled) {
        return sendRootAction(context, rootAction(5).putExtra("condition", enabled));
    }

    public static boolean setNfcEnabled(Context context, boolean enabled) {
        return sendRootAction(context, rootAction(7).putExtra("condition", enabled));
    }

    /** Below API 17 any app may write the airplane mode setting and announce it. */
    @SuppressWarnings("deprecation")
    public static boolean setAirplaneMode(Context context, boolean enabled) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enabled ? 1 : 0);
            Intent changed = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            changed.putExtra("state", enabled);
            context.sendBroadcast(changed);
            return true;
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.warn("setAirplaneMode: " + e);
            return false;
        }
    }

    // ---- store and web

    public static boolean openUrl(Context context, String url) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openPlayStore(Context context, String packageName) {
        return openUrl(context, "market://details?id=" + packageName);
    }

    public static boolean searchMarket(Context context, String query) {
        return openUrl(context, "market://search?q=" + Uri.encode(query) + "&c=apps");
    }

    public static boolean playYouTubeVideo(Context context, String videoId) {
        return openUrl(context, "http://www.youtube.com/watch?v=" + videoId);
    }

    /** Wolfram Alpha's input page; the Wolfram Alpha app opens it when installed. */
    public static boolean openWolframAlpha(Context context, String query) {
        return openUrl(context, "http://wolframalpha.com/input/?i=" + query.trim().replaceAll("\\s", "%20"));
    }

    /** An IMDb search; the IMDb app opens it when installed. The query comes %20-encoded. */
    public static boolean launchFilmSearch(Context context, String query) {
        return openUrl(context, "http://www.imdb.com/find?q=" + query);
    }

    public static boolean searchEbay(Context context, String query) {
        return openUrl(context, "http://www.ebay.com/sch/i.html?_nkw=" + Uri.encode(query));
    }

    // ---- searches in other apps

    private static boolean searchInApp(Context context, String action, String packageName, String query) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        intent.putExtra(SearchManager.QUERY, query);
        return start(context, intent);
    }

    public static boolean googleSearch(Context context, String query) {
        return searchInApp(context, Intent.ACTION_WEB_SEARCH, GOOGLE_APP, query);
    }

    public static boolean searchVideos(Context context, String query) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.google.android.youtube", query);
    }

    public static boolean searchAmazon(Context context, String query) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.amazon.mShop.android", query);
    }

    public static boolean searchYelp(Context context, String query) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.yelp.android", query);
    }

    public static boolean searchTwitter(Context context, String query) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.twitter.android", query);
    }

    public static boolean searchFoursquare(Context context, String query) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.joelapenna.foursquared", query);
    }

    public static boolean searchNetflix(Context context, String query) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.netflix.mediaclient", query);
    }

    public static boolean searchSkyMap(Context context, String query) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.google.android.stardroid", query);
    }

    /** After the wake-up phrase, the Google app listens. */
    public static boolean launchAssistant(Context context) {
        Intent intent = new Intent(Intent.ACTION_VOICE_ASSIST);
        intent.setPackage(GOOGLE_APP);
        return start(context, intent);
    }

    /** targetLanguage is a language code; without the Translate app the web page shows it. */
    public static boolean showTranslation(Context context, String targetLanguage, String text, boolean appInstalled) {
        if (appInstalled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.google.android.apps.translate");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return start(context, intent);
        }
        return openUrl(context, "http://translate.google.com/#auto/" + targetLanguage + "/" + Uri.encode(text));
    }

    // ---- music

    private static boolean playFromSearch(Context context, String packageName, String query) {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        intent.setPackage(packageName);
        intent.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, "vnd.android.cursor.item/*");
        intent.putExtra(SearchManager.QUERY, query);
        return start(context, intent);
    }

    public static boolean playMusicSearch(Context context, String query) {
        return playFromSearch(context, "com.google.android.music", query);
    }

    /** useMusicPackage: the newer Spotify package is the one installed. */
    public static boolean launchSpotify(Context context, String query, boolean useMusicPackage) {
        return playFromSearch(context, useMusicPackage ? "com.spotify.music" : "com.spotify.mobile.android.ui", query);
    }

    public static boolean searchDeezer(Context context, String query) {
        return playFromSearch(context, "deezer.android.app", query);
    }

    /** Opens Shazam to name the song playing; false when it isn't installed. */
    public static boolean isShazamInstalled(Context context) {
        return launchApp(context, "com.shazam.android");
    }

    // ---- files

    private static boolean openDirectory(Context context, int explorerId, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "resource/folder");
        intent.setPackage(EXPLORER_PACKAGES[explorerId - 1]);
        return start(context, intent);
    }

    public static boolean launchExplorer1(Context context, String path) {
        return openDirectory(context, 1, path);
    }

    public static boolean launchExplorer2(Context context, String path) {
        return openDirectory(context, 2, path);
    }

    public static boolean launchExplorer3(Context context, String path) {
        return openDirectory(context, 3, path);
    }

    public static boolean launchExplorer4(Context context, String path) {
        return openDirectory(context, 4, path);
    }

    public static boolean launchExplorer5(Context context, String path) {
        return openDirectory(context, 5, path);
    }

    public static boolean launchExplorer6(Context context, String path) {
        return openDirectory(context, 6, path);
    }

    public static boolean takeScreenshotScreencast(Context context) {
        return launchApp(context, "com.ms.screencast");
    }

    public static boolean takeScreenshotScreencastFree(Context context) {
        return launchApp(context, "com.ms.screencastfree");
    }

    // ---- notes

    public static boolean createNote(Context context, String title, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return start(context, intent);
    }

    public static boolean createEvernoteVoiceNote(Context context, String title) {
        Intent intent = new Intent("com.evernote.action.NEW_VOICE_NOTE");
        intent.setPackage("com.evernote");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return start(context, intent);
    }

    // ---- calls and contacts

    /** telUri: "tel:" and the number. */
    public static boolean placeCall(Context context, String telUri) {
        return start(context, new Intent(Intent.ACTION_CALL, Uri.parse(telUri)));
    }

    public static boolean callNumber(Context context, String number) {
        return placeCall(context, "tel:" + number);
    }

    public static boolean redialLastNumber(Context context) {
        String number;
        try {
            number = CallLog.Calls.getLastOutgoingCall(context);
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.warn("redialLastNumber: " + e);
            return false;
        }
        return !TextUtils.isEmpty(number) && callNumber(context, number);
    }

    public static boolean showContact(Context context, String contactId) {
        return start(context, new Intent(Intent.ACTION_VIEW,
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
    }

    public static boolean startSkypeCall(Context context, String skypeId) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + skypeId + "?call")));
    }

    // ---- messages

    /** The SMS app, ready to send; silent asks it to close once the message is sent. */
    public static boolean sendSms(Context context, String number, String body, boolean newTask, boolean silent) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        intent.putExtra("exit_on_sent", silent);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return start(context, intent);
    }

    /** The email app with the message filled in. The callers attach nothing. */
    public static boolean composeEmail(Context context, String to, String subject, String body, boolean attach, String attachment) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return start(context, intent);
    }

    /** The Twitter app's compose screen, or the web one without the app. The callers add no link. */
    public static boolean sendTweet(Context context, String text, String link) {
        if (isPackageInstalled(context, "com.twitter.android")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return start(context, intent);
        }
        return openUrl(context, "https://twitter.com/intent/tweet?text=" + Uri.encode(text));
    }

    private static boolean emailDeveloper(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{DEVELOPER_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return start(context, intent);
    }

    /** Feedback to the developer with the device details. */
    public static boolean sendFeedback(Context context) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return emailDeveloper(context, appName + " Feedback", TextUtils.join("\n", SupportInfo.getDeviceInfo(context)));
    }

    public static boolean sendEasterEggEmail(Context context, String accountName, String orderToken) {
        return emailDeveloper(context, "Easter Egg", accountName + "\n" + orderToken);
    }

    public static boolean sendFraudEmail(Context context, String name, String iconUrl) {
        return emailDeveloper(context, "Fraud Detected", name + "\n" + iconUrl);
    }

    public static boolean shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return start(context, Intent.createChooser(intent, context.getString(R.string.SHARE_UTTER)));
    }

    /** Text another app passed in is handed on to an app the user picks. */
    public static boolean processPlainText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return start(context, Intent.createChooser(intent, null));
    }

    // ---- alarms, timers, navigation

    public static boolean setAlarm(Context context, int hour, int minute, String label) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
        intent.putExtra(AlarmClock.EXTRA_MINUTES, minute);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, label);
        return start(context, intent);
    }

    public static boolean startTimer(Context context, int seconds, String label) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_TIMER);
        intent.putExtra(AlarmClock.EXTRA_LENGTH, seconds);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, label);
        return start(context, intent);
    }

    /** destination: an address with spaces as '+'. */
    public static boolean startNavigation(Context context, String destination) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination)));
    }

    public static boolean navigateTo(Context context, double latitude, double longitude) {
        return startNavigation(context, latitude + "," + longitude);
    }

    // ---- Foursquare

    public static boolean checkInToVenue(Context context, String venueId) {
        return openUrl(context, "http://foursquare.com/venue/" + venueId);
    }

    /** Opens Foursquare so the user can check in by hand. */
    public static boolean onCheckInFailed(Context context) {
        return launchApp(context, "com.joelapenna.foursquared");
    }

    // ---- Tasker

    private static String taskerPackage(Context context) {
        for (String packageName : TASKER_PACKAGES) {
            if (isPackageInstalled(context, packageName)) return packageName;
        }
        return null;
    }

    /** Asks Tasker to run the named task. */
    public static boolean executeTask(Context context, String taskName) {
        if (taskerPackage(context) == null) return false;
        Intent intent = new Intent("net.dinglisch.android.tasker.ACTION_TASK");
        intent.putExtra("version_number", "1.1");
        intent.putExtra("task_name", taskName);
        context.sendBroadcast(intent);
        return true;
    }

    /** Tasker's own screen lists the tasks. */
    public static boolean showTaskList(Context context) {
        String packageName = taskerPackage(context);
        return packageName != null && launchApp(context, packageName);
    }

    /** Opens the installed Tasker, where it is switched on. */
    public static boolean enableTasker(Context context, String taskerPackage) {
        return taskerPackage != null && launchApp(context, taskerPackage);
    }

    /** Opens Tasker, whose preferences allow external access. */
    public static boolean openAccessSettings(Context context) {
        return showTaskList(context);
    }

    /** Google Earth flies to the place it is asked to search for. */
    public static boolean flyToPlace(Context context, String place) {
        return searchInApp(context, Intent.ACTION_SEARCH, "com.google.earth", place);
    }

    /** Whether the file explorer with the id (1 to 6, as launchExplorer1..6) is installed. */
    public static boolean isExplorerInstalled(Context context, int explorerId) {
        return isPackageInstalled(context, EXPLORER_PACKAGES[explorerId - 1]);
    }

    /** Opens the picture at the path in an image editor. */
    public static boolean editImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        return start(context, intent);
    }

    /** Shares the file at the path, with its type, with the user's storage app. */
    public static boolean uploadFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(URLConnection.guessContentTypeFromName(path));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return start(context, intent);
    }
}
