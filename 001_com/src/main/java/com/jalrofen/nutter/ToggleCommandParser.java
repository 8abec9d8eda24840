/*
 * Chooses on, off or toggle from a list of voice recognition alternatives. It counts the
 * alternatives containing the ON or ENABLE word, the OFF or DISABLE word, and the TOGGLE word,
 * each as a whole word. A mode wins only with a count strictly above both others. Otherwise the
 * first alternative decides, with toggle as the default.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class to detect toggle modes from supplied input.
 */
public class ToggleCommandParser {

    public enum ToggleMode {
        multipleOnOff,
        on,
        off,
        toggle
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing ToggleCommandParser;
     * parseOnOff creates one just for that.
     */
    public class ToggleResult {
        ToggleMode mode;
    }

    public static ToggleResult parseOnOff(final Context context,
                                          final ArrayList<String> voiceData,
                                          final Locale locale) {

        if (DebugLog.debugLogging) {
            Logger.v("onOffEstablishData: " + voiceData.size() + " : " + voiceData.toString());
        }

        String rawpass;

        int offfound = 0;
        int onfound = 0;
        int toggleFound = 0;
        // Flags that onFirst has been captured from the first alternative. With an empty list all
        // counts are 0, so the choice falls to onFirst.
        int firstfound = 0;
        String onFirst = "";
        final long start = System.currentTimeMillis();

        ToggleCommandParser test = new ToggleCommandParser();
        ToggleResult result = test.new ToggleResult();

        // Patterns are compiled once per call and reused for every alternative and for the
        // fallback.
        Pattern patternMatchOn = Pattern.compile(".*\\b" + context.getString(R.string.ON) + "\\b.*");
        Pattern patternMatchOff = Pattern.compile(".*\\b" + context.getString(R.string.OFF) + "\\b.*");
        Pattern patternMatchToggle = Pattern.compile(".*\\b" + context.getString(R.string.TOGGLE) + "\\b.*");
        Pattern patternMatchEnable = Pattern.compile(".*\\b" + context.getString(R.string.ENABLE) + "\\b.*");
        Pattern patternMatchDisable = Pattern.compile(".*\\b" + context.getString(R.string.DISABLE) + "\\b.*");

        for (ListIterator<String> it = voiceData.listIterator(); it.hasNext(); ) {
            rawpass = it.next().toString().toLowerCase(locale).trim();
            if (DebugLog.debugLogging) {
                Logger.d("rawpass: " + rawpass);
            }

            if (firstfound == 0) {
                onFirst = rawpass;
                firstfound = 1;
            }

            // The three tests are independent, so one alternative can add to several counts, for
            // example one holding both the ON and OFF words.
            if (patternMatchOn.matcher(rawpass).matches()
                    || patternMatchEnable.matcher(rawpass).matches()) {
                onfound += 1;
            }
            if (patternMatchOff.matcher(rawpass).matches() ||
                    patternMatchDisable.matcher(rawpass).matches()) {
                offfound += 1;
            }
            if (patternMatchToggle.matcher(rawpass).matches()) {
                toggleFound += 1;
            }
        }

        // For example, on=2, off=1, toggle=0 gives on. A tie such as on=1, off=1 falls through to
        // the first alternative. The fallback tests only ON, OFF and TOGGLE, not ENABLE or
        // DISABLE.
        if (onfound > offfound && onfound > toggleFound) {
            result.mode = ToggleMode.on;

        } else if (offfound > onfound && offfound > toggleFound) {
            result.mode = ToggleMode.off;

        } else if (toggleFound > offfound && toggleFound > onfound) {
            result.mode = ToggleMode.toggle;

        } else if (patternMatchOn.matcher(onFirst).matches()) {
            result.mode = ToggleMode.on;

        } else if (patternMatchOff.matcher(onFirst).matches()) {
            result.mode = ToggleMode.off;

        } else if (patternMatchToggle.matcher(onFirst).matches()) {
            result.mode = ToggleMode.toggle;

        } else {
            if (DebugLog.debugLogging) {
                Logger.w("EstablishOnOff no command toggling");
            }
            result.mode = ToggleMode.toggle;
        }

        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(ToggleCommandParser.class.getSimpleName(), start);
        }

        return result;
    }
}
