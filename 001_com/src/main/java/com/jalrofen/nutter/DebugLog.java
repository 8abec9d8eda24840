package com.jalrofen.nutter;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The one debug switch. Every "if (DebugLog.debugLogging)" guard reads it.
 */
public class DebugLog {

    public static boolean debugLogging = false;

    /**
     * Logs the milliseconds passed since the given start time, under the given tag.
     */
    public static void logElapsed(String tag, long startTime) {
        Logger.debug(tag + ": elapsed: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * A piece of the seed that hidden values are decrypted with: a placeholder, like
     * GlobalV.getApiKey().
     */
    public static String getKey() {
        return "KEY_PLACEHOLDER";
    }

    /**
     * Stores whether the app runs in test mode.
     */
    public static void setTestMode(Context ctx, boolean testMode) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("test_mode", testMode).apply();
    }
}
