package com.jalrofen.nutter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The app's settings, kept in the default SharedPreferences. Every getter and setter takes a
 * Context first. Where the code reads one setting under several names, those names share one key.
 */
public class Preferences {

    // Keys read or written under more than one name.
    private static final String KEY_WHATS_NEW = "whats_new_shown";
    private static final String KEY_PREMIUM = "premium";
    private static final String KEY_ROOT_GRANTED = "root_access_granted";
    private static final String KEY_ROOT_ACCEPTED = "root_access_accepted";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_USER_PASSWORD_ENABLED = "user_password_enabled";
    private static final String KEY_VISUAL_RESULTS = "visual_results";
    private static final String KEY_FLASHLIGHT_FIX = "flashlight_fix";
    private static final String KEY_TOAST_UNKNOWN = "toast_unknown_commands";
    private static final String KEY_VIBRATION = "vibration_enabled";
    private static final String KEY_WAKE_UP_PHRASE = "wake_up_phrase";
    private static final String KEY_WAKE_UP_RESPONSE = "wake_up_response";
    private static final String KEY_QUIET_TIMES = "quiet_times_set";
    private static final String KEY_BIRTH_DAY = "birth_day";
    private static final String KEY_BIRTH_MONTH = "birth_month";
    private static final String KEY_BIRTH_YEAR = "birth_year";
    private static final String KEY_ANNOUNCE_NOTIFICATIONS = "announce_notifications";
    private static final String KEY_CONFIRM_CALLS = "confirm_calls";
    private static final String KEY_AMAZON_PACKAGE = "amazon_package";
    private static final String KEY_CAR_PARKED = "car_parked";

    private static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    // Start-up: disclaimer, voice engine, what's new

    public static boolean isDisclaimerAccepted(Context ctx) {
        return prefs(ctx).getBoolean("disclaimer_accepted", false);
    }
    public static void acceptDisclaimer(Context ctx) {
        prefs(ctx).edit().putBoolean("disclaimer_accepted", true).apply();
    }

    /**
     * The flag is false when no engine was picked (cancelled, or none installed), so the engine
     * check runs again at the next start.
     */
    public static void setVoiceLocale(Context ctx, String language, String iso3Country, boolean hasVoiceEngine) {
        prefs(ctx).edit().putString("voice_language", language).putString("voice_country", iso3Country)
                .putBoolean("voice_engine", hasVoiceEngine).apply();
    }
    public static boolean hasVoiceEngine(Context ctx) {
        return prefs(ctx).getBoolean("voice_engine", false);
    }
    public static String getLocale(Context ctx) {
        return prefs(ctx).getString("voice_language", null);
    }

    public static boolean isWhatsNewShown(Context ctx) {
        return prefs(ctx).getBoolean(KEY_WHATS_NEW, false);
    }
    public static void setWhatsNewShown(Context ctx, boolean shown) {
        prefs(ctx).edit().putBoolean(KEY_WHATS_NEW, shown).apply();
    }
    public static void setVersionSeen(Context ctx, boolean seen) {
        prefs(ctx).edit().putBoolean(KEY_WHATS_NEW, seen).apply();
    }

    public static boolean isSetUp(Context ctx) {
        return prefs(ctx).getBoolean("set_up", false);
    }
    /** The first-run steps are through (StartupTask). */
    public static void setSetUp(Context ctx, boolean setUp) {
        prefs(ctx).edit().putBoolean("set_up", setUp).apply();
    }

    public static void setServiceEnabled(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("service_enabled", enabled).apply();
    }

    // Wake-up key and recognizer

    public static String getWupKey(Context ctx) {
        return prefs(ctx).getString("wup_key", "null");
    }
    public static void setWupKey(Context ctx, String key) {
        prefs(ctx).edit().putString("wup_key", key).apply();
    }

    /**
     * Set once a key has been received, after which the start-up no longer asks for one.
     */
    public static boolean hasWupKey(Context ctx) {
        return prefs(ctx).getBoolean("wup_key_updated", false);
    }
    public static void setWupUpdated(Context ctx, boolean updated) {
        prefs(ctx).edit().putBoolean("wup_key_updated", updated).apply();
    }

    public static int getCheckCount(Context ctx) {
        return prefs(ctx).getInt("check_count", 0);
    }
    public static void incrementCheckCount(Context ctx) {
        prefs(ctx).edit().putInt("check_count", getCheckCount(ctx) + 1).apply();
    }

    public static void setWakeEnabled(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("wake_enabled", enabled).apply();
    }

    /**
     * Package and class of the recognition service; null means the default recognizer.
     */
    public static String getRecognizerPackage(Context ctx) {
        return prefs(ctx).getString("recognizer_package", null);
    }
    public static void setRecognizerPackage(Context ctx, String pkg) {
        prefs(ctx).edit().putString("recognizer_package", pkg).apply();
    }
    public static String getRecognizerClass(Context ctx) {
        return prefs(ctx).getString("recognizer_class", null);
    }
    public static void setRecognizerName(Context ctx, String className) {
        prefs(ctx).edit().putString("recognizer_class", className).apply();
    }

    // Purchases and ads

    public static String getAccountName(Context ctx) {
        return prefs(ctx).getString("account_name", null);
    }
    public static void setAccountName(Context ctx, String name) {
        prefs(ctx).edit().putString("account_name", name).apply();
    }

    public static String getPayload(Context ctx) {
        return prefs(ctx).getString("payload", null);
    }
    public static void setPayload(Context ctx, String payload) {
        prefs(ctx).edit().putString("payload", payload).apply();
    }

    /**
     * One premium flag, written only where a purchase is completed or the owned items are read.
     */
    public static void setPremium(Context ctx, boolean premium) {
        prefs(ctx).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }
    public static void setPurchased(Context ctx, boolean purchased) {
        prefs(ctx).edit().putBoolean(KEY_PREMIUM, purchased).apply();
    }
    public static boolean isAdFree(Context ctx) {
        return prefs(ctx).getBoolean(KEY_PREMIUM, false);
    }
    public static boolean isAdsRemoved(Context ctx) {
        return prefs(ctx).getBoolean(KEY_PREMIUM, false);
    }
    public static boolean shouldHideAds(Context ctx) {
        return prefs(ctx).getBoolean(KEY_PREMIUM, false);
    }

    public static int getAdCount(Context ctx) {
        return prefs(ctx).getInt("ad_count", 0);
    }
    public static void incrementAdCount(Context ctx) {
        prefs(ctx).edit().putInt("ad_count", getAdCount(ctx) + 1).apply();
    }

    /**
     * True until the settings screen has shown its one peek at the next page.
     */
    public static boolean shouldPeekSettings(Context ctx) {
        return prefs(ctx).getBoolean("peek_settings", true);
    }
    public static void setPeekSettings(Context ctx, boolean peek) {
        prefs(ctx).edit().putBoolean("peek_settings", peek).apply();
    }

    // Root access

    public static boolean isRootAccessGranted(Context ctx) {
        return prefs(ctx).getBoolean(KEY_ROOT_GRANTED, false);
    }
    public static void setRootAccessGranted(Context ctx, boolean granted) {
        prefs(ctx).edit().putBoolean(KEY_ROOT_GRANTED, granted).apply();
    }

    /**
     * Whether the user accepted the root access terms. Declining clears it.
     */
    public static boolean isRootAccessAccepted(Context ctx) {
        return prefs(ctx).getBoolean(KEY_ROOT_ACCEPTED, false);
    }
    public static void setRootAccessAccepted(Context ctx, boolean accepted) {
        prefs(ctx).edit().putBoolean(KEY_ROOT_ACCEPTED, accepted).apply();
    }

    /**
     * Root is in use when access was granted and its terms accepted, as the settings row shows it.
     */
    public static boolean isRooted(Context ctx) {
        return isRootAccessGranted(ctx) && isRootAccessAccepted(ctx);
    }
    public static boolean hasRootAccess(Context ctx) {
        return isRooted(ctx);
    }
    public static boolean isRootEnabled(Context ctx) {
        return isRooted(ctx);
    }

    /**
     * At start-up, access is requested again when the user has accepted the terms.
     */
    public static boolean shouldRequestAccess(Context ctx) {
        return isRootAccessAccepted(ctx);
    }
    /**
     * The command that opens the root shell; "su" unless a run points it at a stand-in.
     */
    public static String getSuCommand(Context ctx) {
        return prefs(ctx).getString("su_command", "su");
    }
    public static void setSuCommand(Context ctx, String command) {
        prefs(ctx).edit().putString("su_command", command).apply();
    }
    /** The command that opens the device's plain shell; "sh" unless a run points it at a stand-in. */
    public static String getShellCommand(Context ctx) {
        return prefs(ctx).getString("shell_command", "sh");
    }
    public static void setShellCommand(Context ctx, String command) {
        prefs(ctx).edit().putString("shell_command", command).apply();
    }

    // Password, remote control, protection

    public static String getUserPassword(Context ctx) {
        return prefs(ctx).getString(KEY_USER_PASSWORD, null);
    }
    public static void setUserPassword(Context ctx, String password) {
        prefs(ctx).edit().putString(KEY_USER_PASSWORD, password).apply();
    }
    public static String getPassword(Context ctx) {
        return getUserPassword(ctx);
    }
    public static String getPasswordPrefix(Context ctx) {
        return getUserPassword(ctx);
    }

    public static boolean isUserPasswordEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_USER_PASSWORD_ENABLED, false);
    }
    public static void setUserPasswordEnabled(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean(KEY_USER_PASSWORD_ENABLED, enabled).apply();
    }
    public static boolean isPasswordEnabled(Context ctx) {
        return isUserPasswordEnabled(ctx);
    }

    /**
     * Set means stored with more than white space, the test the settings screen applies.
     */
    public static boolean isPasswordSet(Context ctx) {
        String password = getUserPassword(ctx);
        return password != null && !password.replaceAll("\\s", "").isEmpty();
    }

    public static boolean isPasswordVerified(Context ctx) {
        return prefs(ctx).getBoolean("password_verified", false);
    }
    public static void setPasswordVerified(Context ctx, boolean verified) {
        prefs(ctx).edit().putBoolean("password_verified", verified).apply();
    }

    public static boolean isRemoteControl(Context ctx) {
        return prefs(ctx).getBoolean("remote_control", false);
    }
    public static void setRemoteControl(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("remote_control", enabled).apply();
    }

    public static boolean isChildProtected(Context ctx) {
        return prefs(ctx).getBoolean("child_protection", false);
    }
    public static void setChildProtection(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("child_protection", enabled).apply();
    }

    public static void setAdminFlag(Context ctx, boolean admin) {
        prefs(ctx).edit().putBoolean("admin", admin).apply();
    }

    // Settings screen toggles

    public static boolean isBeepMuted(Context ctx) {
        return prefs(ctx).getBoolean("beep_muted", false);
    }
    public static void setBeepMuted(Context ctx, boolean muted) {
        prefs(ctx).edit().putBoolean("beep_muted", muted).apply();
    }

    public static boolean isAutoConnectHeadset(Context ctx) {
        return prefs(ctx).getBoolean("auto_connect_headset", false);
    }
    public static void setAutoConnectHeadset(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("auto_connect_headset", enabled).apply();
    }

    public static boolean isSmsBodyFix(Context ctx) {
        return prefs(ctx).getBoolean("sms_body_fix", false);
    }
    public static void setSmsBodyFix(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("sms_body_fix", enabled).apply();
    }

    public static boolean isNotificationRemoved(Context ctx) {
        return prefs(ctx).getBoolean("notification_removed", false);
    }
    public static void setNotificationRemoved(Context ctx, boolean removed) {
        prefs(ctx).edit().putBoolean("notification_removed", removed).apply();
    }

    public static boolean isStartAtBoot(Context ctx) {
        return prefs(ctx).getBoolean("start_at_boot", false);
    }
    public static void setStartAtBoot(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("start_at_boot", enabled).apply();
    }

    public static boolean isWakeUpAtBoot(Context ctx) {
        return prefs(ctx).getBoolean("wake_up_at_boot", false);
    }
    public static void setWakeUpAtBoot(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("wake_up_at_boot", enabled).apply();
    }

    public static boolean isFlashlightFix(Context ctx) {
        return prefs(ctx).getBoolean(KEY_FLASHLIGHT_FIX, false);
    }
    public static void setFlashlightFix(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean(KEY_FLASHLIGHT_FIX, enabled).apply();
    }
    public static boolean requiresPreviewTexture(Context ctx) {
        return prefs(ctx).getBoolean(KEY_FLASHLIGHT_FIX, false);
    }

    public static boolean isVisualResults(Context ctx) {
        return prefs(ctx).getBoolean(KEY_VISUAL_RESULTS, false);
    }
    public static void setVisualResults(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean(KEY_VISUAL_RESULTS, enabled).apply();
    }
    public static boolean isVisualResultsEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_VISUAL_RESULTS, false);
    }
    public static void setVisualResultsEnabled(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean(KEY_VISUAL_RESULTS, enabled).apply();
    }

    /**
     * True until visual results have been turned on once and their explanation spoken.
     */
    public static boolean isFirstVisualResults(Context ctx) {
        return prefs(ctx).getBoolean("first_visual_results", true);
    }
    public static void setFirstVisualResultsShown(Context ctx) {
        prefs(ctx).edit().putBoolean("first_visual_results", false).apply();
    }

    public static boolean isCameraDirectorySet(Context ctx) {
        return prefs(ctx).getBoolean("camera_directory_set", false);
    }
    public static void setCameraDirectory(Context ctx, String directory, boolean set) {
        prefs(ctx).edit().putString("camera_directory", directory).putBoolean("camera_directory_set", set).apply();
    }

    // Advanced settings

    public static boolean isToastUnknownCommands(Context ctx) {
        return prefs(ctx).getBoolean(KEY_TOAST_UNKNOWN, false);
    }
    public static void setToastUnknownCommands(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean(KEY_TOAST_UNKNOWN, enabled).apply();
    }
    public static boolean isToastEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_TOAST_UNKNOWN, false);
    }

    public static boolean isVibrateBeforeSpeech(Context ctx) {
        return prefs(ctx).getBoolean("vibrate_before_speech", false);
    }
    public static void setVibrateBeforeSpeech(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("vibrate_before_speech", enabled).apply();
    }

    /**
     * Vibration is on until the "disable all vibration" row turns it off.
     */
    public static boolean isVibrationEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_VIBRATION, true);
    }
    public static void setVibrationEnabled(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean(KEY_VIBRATION, enabled).apply();
    }
    public static boolean isVibrateEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_VIBRATION, true);
    }

    public static boolean hasNativeLocale(Context ctx) {
        return prefs(ctx).getBoolean("native_locale_set", false);
    }
    public static void saveNativeLocale(Context ctx, String locale, boolean set) {
        prefs(ctx).edit().putString("native_locale", locale).putBoolean("native_locale_set", set).apply();
    }

    /**
     * Seconds; 0 is the recognizer's default timeout.
     */
    public static int getPauseTimeout(Context ctx) {
        return prefs(ctx).getInt("pause_timeout", 0);
    }
    public static boolean isPauseTimeoutSet(Context ctx) {
        return prefs(ctx).getBoolean("pause_timeout_set", false);
    }
    public static void setPauseTimeout(Context ctx, int seconds, boolean set) {
        prefs(ctx).edit().putInt("pause_timeout", seconds).putBoolean("pause_timeout_set", set).apply();
    }

    /**
     * "null" is no phrase of the user's own.
     */
    public static String getWakeUpPhrase(Context ctx) {
        return prefs(ctx).getString(KEY_WAKE_UP_PHRASE, "null");
    }
    public static void setWakeUpPhrase(Context ctx, String phrase) {
        prefs(ctx).edit().putString(KEY_WAKE_UP_PHRASE, phrase).apply();
    }
    public static String getUserPhrase(Context ctx) {
        return prefs(ctx).getString(KEY_WAKE_UP_PHRASE, "null");
    }

    /**
     * "null" is the default reply and "silence" no reply.
     */
    public static String getWakeUpResponse(Context ctx) {
        return prefs(ctx).getString(KEY_WAKE_UP_RESPONSE, "null");
    }
    public static void setWakeUpResponse(Context ctx, String response) {
        prefs(ctx).edit().putString(KEY_WAKE_UP_RESPONSE, response).apply();
    }
    public static String getUserResponse(Context ctx) {
        return prefs(ctx).getString(KEY_WAKE_UP_RESPONSE, "null");
    }

    /**
     * 16 very low to 4 highest; 11, medium, is what the dialog saves with nothing chosen.
     */
    public static int getShakeSensitivity(Context ctx) {
        return prefs(ctx).getInt("shake_sensitivity", 11);
    }
    public static void setShakeSensitivity(Context ctx, int sensitivity) {
        prefs(ctx).edit().putInt("shake_sensitivity", sensitivity).apply();
    }

    /**
     * The first of the three wave values; 120 is the dialog's fallback choice.
     */
    public static int getWaveSensitivity(Context ctx) {
        return prefs(ctx).getInt("wave_sensitivity", 120);
    }
    public static void setWaveSettings(Context ctx, int sensitivity, int second, int third) {
        prefs(ctx).edit().putInt("wave_sensitivity", sensitivity).putInt("wave_value_2", second)
                .putInt("wave_value_3", third).apply();
    }
    /**
     * The second and third wave values: the shortest and longest gap (ms) between the two passes
     * of a wave.
     */
    public static int getWaveMinGap(Context ctx) {
        return prefs(ctx).getInt("wave_value_2", 300);
    }
    public static int getWaveMaxGap(Context ctx) {
        return prefs(ctx).getInt("wave_value_3", 600);
    }

    public static String getEmailSignature(Context ctx) {
        return prefs(ctx).getString("email_signature", "");
    }
    public static void setEmailSignature(Context ctx, String signature) {
        prefs(ctx).edit().putString("email_signature", signature).apply();
    }

    public static String getSmsSignature(Context ctx) {
        return prefs(ctx).getString("sms_signature", "");
    }
    public static void setSmsSignature(Context ctx, String signature) {
        prefs(ctx).edit().putString("sms_signature", signature).apply();
    }

    public static int getFloatHintCount(Context ctx) {
        return prefs(ctx).getInt("float_hint_count", 0);
    }
    public static void setFloatHintCount(Context ctx, int count) {
        prefs(ctx).edit().putInt("float_hint_count", count).apply();
    }

    // Notification and call announcements, quiet times

    public static boolean isAnnounceNotifications(Context ctx) {
        return prefs(ctx).getBoolean(KEY_ANNOUNCE_NOTIFICATIONS, false);
    }
    public static boolean getAnnounceNotifications(Context ctx) {
        return prefs(ctx).getBoolean(KEY_ANNOUNCE_NOTIFICATIONS, false);
    }
    public static void setAnnounceNotifications(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean(KEY_ANNOUNCE_NOTIFICATIONS, enabled).apply();
    }
    public static boolean isAnnouncementServiceEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_ANNOUNCE_NOTIFICATIONS, false);
    }

    public static boolean isAnnounceCalls(Context ctx) {
        return prefs(ctx).getBoolean("announce_calls", false);
    }
    public static void setAnnounceCalls(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("announce_calls", enabled).apply();
    }

    /**
     * Comma-separated words; "null" is none.
     */
    public static String getRestrictedContent(Context ctx) {
        return prefs(ctx).getString("restricted_content", "null");
    }
    public static void setRestrictedContent(Context ctx, String content) {
        prefs(ctx).edit().putString("restricted_content", content).apply();
    }

    /**
     * Announcing while sound is audible, and while driving, is on: nothing else turns it on.
     */
    public static boolean isNotificationModeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("notification_mode", true);
    }
    public static boolean isDrivingModeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("driving_mode", true);
    }

    public static boolean muteInSilentMode(Context ctx) {
        return prefs(ctx).getBoolean("mute_in_silent_mode", false);
    }
    public static boolean muteInVibrateMode(Context ctx) {
        return prefs(ctx).getBoolean("mute_in_vibrate_mode", false);
    }

    public static boolean isQuietTimesSet(Context ctx) {
        return prefs(ctx).getBoolean(KEY_QUIET_TIMES, false);
    }
    public static void setQuietTimesSet(Context ctx, boolean set) {
        prefs(ctx).edit().putBoolean(KEY_QUIET_TIMES, set).apply();
    }
    public static boolean isQuietTimesEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_QUIET_TIMES, false);
    }

    // The quiet window defaults to 22:00 - 07:00, as the time picker shows it.
    public static int getQuietStartHour(Context ctx) {
        return prefs(ctx).getInt("quiet_start_hour", 22);
    }
    public static void setQuietStartHour(Context ctx, int hour) {
        prefs(ctx).edit().putInt("quiet_start_hour", hour).apply();
    }
    public static int getQuietStartMinute(Context ctx) {
        return prefs(ctx).getInt("quiet_start_minute", 0);
    }
    public static void setQuietStartMinute(Context ctx, int minute) {
        prefs(ctx).edit().putInt("quiet_start_minute", minute).apply();
    }
    public static int getQuietEndHour(Context ctx) {
        return prefs(ctx).getInt("quiet_end_hour", 7);
    }
    public static void setQuietEndHour(Context ctx, int hour) {
        prefs(ctx).edit().putInt("quiet_end_hour", hour).apply();
    }
    public static int getQuietEndMinute(Context ctx) {
        return prefs(ctx).getInt("quiet_end_minute", 0);
    }
    public static void setQuietEndMinute(Context ctx, int minute) {
        prefs(ctx).edit().putInt("quiet_end_minute", minute).apply();
    }

    // The user: name, birth date, gender

    public static String getUserName(Context ctx) {
        return prefs(ctx).getString("user_name", null);
    }
    public static void setUserName(Context ctx, String name, boolean set) {
        prefs(ctx).edit().putString("user_name", name).putBoolean("user_name_set", set).apply();
    }
    public static void setUserNamePronunciation(Context ctx, String pronunciation, boolean set) {
        prefs(ctx).edit().putString("user_name_pronunciation", pronunciation)
                .putBoolean("user_name_pronunciation_set", set).apply();
    }

    /**
     * The month is stored as given: 1 to 12.
     */
    public static void saveBirthDate(Context ctx, int day, int month, int year, String starSign) {
        prefs(ctx).edit().putInt(KEY_BIRTH_DAY, day).putInt(KEY_BIRTH_MONTH, month).putInt(KEY_BIRTH_YEAR, year)
                .putString("star_sign", starSign).apply();
    }
    public static int getDobDay(Context ctx) {
        return prefs(ctx).getInt(KEY_BIRTH_DAY, 0);
    }
    public static int getDobMonth(Context ctx) {
        return prefs(ctx).getInt(KEY_BIRTH_MONTH, 0);
    }
    public static int getDobYear(Context ctx) {
        return prefs(ctx).getInt(KEY_BIRTH_YEAR, 0);
    }
    public static int getBirthDay(Context ctx) {
        return prefs(ctx).getInt(KEY_BIRTH_DAY, 0);
    }
    public static int getBirthMonth(Context ctx) {
        return prefs(ctx).getInt(KEY_BIRTH_MONTH, 0);
    }
    public static int getBirthYear(Context ctx) {
        return prefs(ctx).getInt(KEY_BIRTH_YEAR, 0);
    }
    /** The star sign saved with the birth date (saveBirthDate), null until one is saved. */
    public static String getStarSign(Context ctx) {
        return prefs(ctx).getString("star_sign", null);
    }

    /**
     * "M", "F", or "" when unknown.
     */
    public static String getGender(Context ctx) {
        return prefs(ctx).getString("gender", "");
    }

    // Command handling

    public static boolean isContactsEnabled(Context ctx) {
        return prefs(ctx).getBoolean("contacts_enabled", false);
    }
    public static boolean isAppsEnabled(Context ctx) {
        return prefs(ctx).getBoolean("apps_enabled", false);
    }

    /**
     * The user's own commands are matched unless turned off: nothing else turns them on.
     */
    public static boolean isUserCommandsEnabled(Context ctx) {
        return prefs(ctx).getBoolean("user_commands_enabled", true);
    }

    /**
     * What an unknown command does, 0 to 6; 0 is a spoken statement.
     */
    public static int getUnknownAction(Context ctx) {
        return prefs(ctx).getInt("unknown_action", 0);
    }
    public static boolean isFallbackEnabled(Context ctx) {
        return prefs(ctx).getBoolean("fallback_enabled", false);
    }

    public static int getUnknownCount(Context ctx) {
        return prefs(ctx).getInt("unknown_count", 0);
    }
    public static void setUnknownCount(Context ctx, int count) {
        prefs(ctx).edit().putInt("unknown_count", count).apply();
    }

    public static void setFailedFlag(Context ctx, boolean failed) {
        prefs(ctx).edit().putBoolean("failed_flag", failed).apply();
    }

    public static boolean isPermanentRecognition(Context ctx) {
        return prefs(ctx).getBoolean("permanent_recognition", false);
    }
    public static void setPermanentRecognition(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("permanent_recognition", enabled).apply();
    }

    public static int getWakeUpCount(Context ctx) {
        return prefs(ctx).getInt("wake_up_count", 0);
    }
    public static void incrementWakeUpCount(Context ctx) {
        prefs(ctx).edit().putInt("wake_up_count", getWakeUpCount(ctx) + 1).apply();
    }

    // Calls, messages and linked accounts

    public static boolean shouldConfirmCalls(Context ctx) {
        return prefs(ctx).getBoolean(KEY_CONFIRM_CALLS, true);
    }
    public static boolean isYesNoEnabled(Context ctx) {
        return prefs(ctx).getBoolean(KEY_CONFIRM_CALLS, true);
    }

    public static boolean isConfirmContact(Context ctx) {
        return prefs(ctx).getBoolean("confirm_contact", false);
    }

    public static boolean getSavedValue(Context ctx) {
        return prefs(ctx).getBoolean("saved_value", false);
    }

    public static String getPreferredSmsApp(Context ctx) {
        return prefs(ctx).getString("preferred_sms_app", null);
    }

    public static boolean isSilentSend(Context ctx) {
        return prefs(ctx).getBoolean("silent_send", false);
    }

    public static boolean isProofReadEnabled(Context ctx) {
        return prefs(ctx).getBoolean("proof_read", false);
    }
    public static void setProofReadEnabled(Context ctx, boolean enabled) {
        prefs(ctx).edit().putBoolean("proof_read", enabled).apply();
    }

    public static boolean isEmailEnabled(Context ctx) {
        return prefs(ctx).getBoolean("email_enabled", false);
    }
    /** The account email is sent from; an address turns sending on (isEmailEnabled). */
    public static void setEmailAccount(Context ctx, String address, String password) {
        prefs(ctx).edit().putString("email_address", address).putString("email_password", password)
                .putBoolean("email_enabled", !address.isEmpty()).apply();
    }
    public static String getEmailAddress(Context ctx) {
        return prefs(ctx).getString("email_address", "");
    }
    public static String getEmailPassword(Context ctx) {
        return prefs(ctx).getString("email_password", "");
    }
    // The SMTP server (address and port) of the user's email account that EmailSender sends from;
    // set with the account itself (setEmailAccount) on the linked-apps page.
    public static String getSmtpAddress(Context ctx) {
        return prefs(ctx).getString("smtp_address", null);
    }
    public static void setSmtpAddress(Context ctx, String address) {
        prefs(ctx).edit().putString("smtp_address", address).apply();
    }
    public static int getSmtpPort(Context ctx) {
        return prefs(ctx).getInt("smtp_port", 587);
    }
    public static void setSmtpPort(Context ctx, int port) {
        prefs(ctx).edit().putInt("smtp_port", port).apply();
    }

    /**
     * The last text message received: body, sender, device text, and "true" when the sender is a
     * contact. A body of "null" means none.
     */
    public static void saveMessage(Context ctx, String body, String sender, String device, boolean resolved) {
        prefs(ctx).edit().putString("message_body", body).putString("message_sender", sender)
                .putString("message_device", device).putBoolean("message_resolved", resolved).apply();
    }
    public static ArrayList<String> getRecentMessageData(Context ctx) {
        ArrayList<String> message = new ArrayList<>();
        message.add(prefs(ctx).getString("message_body", "null"));
        message.add(prefs(ctx).getString("message_sender", "null"));
        message.add(prefs(ctx).getString("message_device", "null"));
        message.add(String.valueOf(prefs(ctx).getBoolean("message_resolved", false)));
        return message;
    }

    public static String getFacebookToken(Context ctx) {
        return prefs(ctx).getString("facebook_token", "");
    }
    public static long getFacebookExpiry(Context ctx) {
        return prefs(ctx).getLong("facebook_expiry", 0);
    }
    public static boolean getFacebookSetting(Context ctx) {
        return prefs(ctx).getBoolean("facebook_setting", false);
    }
    // The linked-apps page (LinkAppsFragment) sets this and the Twitter and Foursquare tokens;
    // empty values unlink. Expiry 0 = never.
    public static void setFacebookSession(Context ctx, String token, long expiry) {
        prefs(ctx).edit().putString("facebook_token", token).putLong("facebook_expiry", expiry).apply();
    }

    public static String getTwitterToken(Context ctx) {
        return prefs(ctx).getString("twitter_token", "");
    }
    public static String getTwitterTokenSecret(Context ctx) {
        return prefs(ctx).getString("twitter_token_secret", "");
    }
    public static boolean getTweetConfirmation(Context ctx) {
        return prefs(ctx).getBoolean("tweet_confirmation", false);
    }
    public static void setTwitterTokens(Context ctx, String token, String secret) {
        prefs(ctx).edit().putString("twitter_token", token).putString("twitter_token_secret", secret).apply();
    }

    public static String getFoursquareToken(Context ctx) {
        return prefs(ctx).getString("foursquare_token", "");
    }
    public static void setFoursquareToken(Context ctx, String token) {
        prefs(ctx).edit().putString("foursquare_token", token).apply();
    }

    /**
     * The easter egg asks for its passwords from stage 1 on.
     */
    public static int getEasterEggStage(Context ctx) {
        return prefs(ctx).getInt("easter_egg_stage", 1);
    }
    public static void setEasterEggStage(Context ctx, int stage) {
        prefs(ctx).edit().putInt("easter_egg_stage", stage).apply();
    }

    // Information and places

    /**
     * "c" or "f"; anything else gives both.
     */
    public static String getTemperatureUnit(Context ctx) {
        return prefs(ctx).getString("temperature_unit", "");
    }
    public static void setTemperatureUnit(Context ctx, String unit) {
        prefs(ctx).edit().putString("temperature_unit", unit).apply();
    }

    public static int getTranslateAppSuggested(Context ctx) {
        return prefs(ctx).getInt("translate_app_suggested", 0);
    }
    public static void setTranslateAppSuggested(Context ctx, int suggested) {
        prefs(ctx).edit().putInt("translate_app_suggested", suggested).apply();
    }

    public static boolean hasSeenLocationNotice(Context ctx) {
        return prefs(ctx).getBoolean("location_notice_seen", false);
    }
    public static void markLocationNoticeShown(Context ctx) {
        prefs(ctx).edit().putBoolean("location_notice_seen", true).apply();
    }

    public static boolean hasCarLocation(Context ctx) {
        return prefs(ctx).getBoolean(KEY_CAR_PARKED, false);
    }
    public static void setCarParked(Context ctx, boolean parked) {
        prefs(ctx).edit().putBoolean(KEY_CAR_PARKED, parked).apply();
    }
    public static double getCarLatitude(Context ctx) {
        return Double.longBitsToDouble(prefs(ctx).getLong("car_latitude", 0));
    }
    public static void setCarLatitude(Context ctx, double latitude) {
        prefs(ctx).edit().putLong("car_latitude", Double.doubleToLongBits(latitude)).apply();
    }
    public static double getCarLongitude(Context ctx) {
        return Double.longBitsToDouble(prefs(ctx).getLong("car_longitude", 0));
    }
    public static void setCarLongitude(Context ctx, double longitude) {
        prefs(ctx).edit().putLong("car_longitude", Double.doubleToLongBits(longitude)).apply();
    }

    public static int getNoteDestination(Context ctx) {
        return prefs(ctx).getInt("note_destination", 0);
    }
    /**
     * The file explorer chosen for browsing directories, by the ids of IntentUtils.launchExplorer1..6;
     * 0 when none was chosen.
     */
    public static int getDefaultExplorer(Context ctx) {
        return prefs(ctx).getInt("default_explorer", 0);
    }

    /**
     * The package of the app labelled "amazon", found by either app scan.
     */
    public static void recordAmazonApp(Context ctx, String pkg) {
        prefs(ctx).edit().putString(KEY_AMAZON_PACKAGE, pkg).apply();
    }
    public static void blockPackage(Context ctx, String pkg) {
        prefs(ctx).edit().putString(KEY_AMAZON_PACKAGE, pkg).apply();
    }

    // Speech volume and ringer

    /**
     * The ringer mode to restore after muting; normal when none was saved.
     */
    public static int getRingerDefault(Context ctx) {
        return prefs(ctx).getInt("ringer_default", AudioManager.RINGER_MODE_NORMAL);
    }
    public static void setRingerDefault(Context ctx, int mode) {
        prefs(ctx).edit().putInt("ringer_default", mode).apply();
    }

    /**
     * The speech volume as a percentage of the music stream's maximum.
     */
    public static float getUserVolume(Context ctx) {
        return prefs(ctx).getFloat("user_volume", 0);
    }
    public static boolean isUserVolumeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("user_volume_enabled", false);
    }
    public static void setUserVolume(Context ctx, double volume, boolean enabled) {
        prefs(ctx).edit().putFloat("user_volume", (float) volume).putBoolean("user_volume_enabled", enabled).apply();
    }

    // Scored features

    public static boolean isAutoloadEnabled(Context ctx) {
        return prefs(ctx).getBoolean("autoload", false);
    }
    public static boolean isScreenProtectorEnabled(Context ctx) {
        return prefs(ctx).getBoolean("screen_protector", false);
    }
    public static boolean isScreenOrientationEnabled(Context ctx) {
        return prefs(ctx).getBoolean("screen_orientation", false);
    }
    public static boolean isMotionChangeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("motion_change", false);
    }
    public static boolean isMotionGridEnabled(Context ctx) {
        return prefs(ctx).getBoolean("motion_grid", false);
    }
    public static boolean isLeftEdgeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("left_edge", false);
    }
    public static boolean isRightEdgeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("right_edge", false);
    }
    public static boolean isBottomEdgeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("bottom_edge", false);
    }
    public static boolean isSwipeUrlEnabled(Context ctx) {
        return prefs(ctx).getBoolean("swipe_url", false);
    }
    public static boolean isSwipeNfcEnabled(Context ctx) {
        return prefs(ctx).getBoolean("swipe_nfc", false);
    }
    public static boolean isSwipePacEnabled(Context ctx) {
        return prefs(ctx).getBoolean("swipe_pac", false);
    }
    public static boolean isEnhancedVolumeEnabled(Context ctx) {
        return prefs(ctx).getBoolean("enhanced_volume", false);
    }
    public static String getSwipeV1(Context ctx) {
        return prefs(ctx).getString("swipe_v1", "");
    }
    public static String getSwipeV2(Context ctx) {
        return prefs(ctx).getString("swipe_v2", "");
    }
    public static String getSwipeV3(Context ctx) {
        return prefs(ctx).getString("swipe_v3", "");
    }
    public static String getSwipeV4(Context ctx) {
        return prefs(ctx).getString("swipe_v4", "");
    }
    public static String getSwipeV5(Context ctx) {
        return prefs(ctx).getString("swipe_v5", "");
    }
    public static String getSwipeV6(Context ctx) {
        return prefs(ctx).getString("swipe_v6", "");
    }

    // The web services the app calls keep the code's own addresses unless this setting names
    // another server (scheme, host and port), which then answers for all of them.
    public static String getServiceAddress(Context ctx) {
        return prefs(ctx).getString("service_address", null);
    }
    public static void setServiceAddress(Context ctx, String address) {
        prefs(ctx).edit().putString("service_address", address).apply();
    }
    public static String serviceUrl(Context ctx, String url) {
        String address = getServiceAddress(ctx);
        return address == null ? url : url.replaceFirst("^https?://[^/]+", address);
    }
}
