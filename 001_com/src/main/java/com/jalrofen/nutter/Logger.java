package com.jalrofen.nutter;

import android.util.Log;

/**
 * The app's logger: every level the files call, each writing one line to android.util.Log.
 */
public class Logger {

    private static final String TAG = "nutter";

    public static void verbose(String msg) { Log.v(TAG, msg); }
    public static void debug(String msg) { Log.d(TAG, msg); }
    public static void info(String msg) { Log.i(TAG, msg); }
    public static void warn(String msg) { Log.w(TAG, msg); }
    public static void error(String msg) { Log.e(TAG, msg); }

    public static void v(String msg) { verbose(msg); }
    public static void d(String msg) { debug(msg); }
    public static void i(String msg) { info(msg); }
    public static void w(String msg) { warn(msg); }
    public static void e(String msg) { error(msg); }

    public static void log(String msg) { info(msg); }
    public static void logVerbose(String msg) { verbose(msg); }
    public static void logDebug(String msg) { debug(msg); }
    public static void logDetail(String msg) { debug(msg); }
    public static void logInfo(String msg) { info(msg); }
    public static void warning(String msg) { warn(msg); }
    public static void logWarning(String msg) { warn(msg); }
    public static void logError(String msg) { error(msg); }
}
