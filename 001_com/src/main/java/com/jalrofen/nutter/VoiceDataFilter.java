package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Keeps every result containing the calculate word and drops the others that contain an asterisk,
 * preserving input order. voiceData must not be null.
 */
public class VoiceDataFilter {

    /**
     * Filter VoiceData
     * Removes results with asterisks
     * Keeps results with 'calculate' in
     *
     * @param context Context
     * @param voiceData the recognition results
     * @return the filtered results
     */
    public static ArrayList<String>
    filterVoiceData(final Context context, final ArrayList<String> voiceData) {

        final long start = System.currentTimeMillis();

        final ArrayList<String> finalResults = new ArrayList<String>();
        final Pattern p1 = Pattern.compile("[\\*]+");
        // The resource text is pasted in as a regex, so its metacharacters act as regex. The test
        // is case-sensitive, and the word cannot sit inside a longer word.
        final Pattern p2 = Pattern.compile(".*\\b" + context.getString(R.string.CALCULATE) + "\\b.*");

        // The calculate test runs first, so a result with the calculate word and an asterisk is
        // kept, while one with only an asterisk is dropped.
        for (String result : voiceData) {

            // if contains calculate
            if (p2.matcher(result).find()) {

                if (DebugLog.debugLogging) {
                    Logger.debug("vd contains calculate: " + result);
                }

                // keep it
                finalResults.add(result);

            } else {

                // if doesn't contain asterisk
                if (!p1.matcher(result).find()) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("vd kept: " + result);
                    }

                    // keep it
                    finalResults.add(result);

                } else {

                    if (DebugLog.debugLogging) {
                        Logger.debug("vd removed: " + result);
                    }
                }
            }
        }

        // if no results
        if (finalResults.isEmpty()) {

            // mark that no usable result remained
            CommandHandler.commandType = 666;
        }

        // Empty input also sets commandType to 666. A non-empty result leaves it unchanged.
        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(VoiceDataFilter.class.getSimpleName(), start);
        }
        return finalResults;
    }
}
