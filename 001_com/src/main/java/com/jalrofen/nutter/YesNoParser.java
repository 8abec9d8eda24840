package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class to detect a yes or no answer from supplied input.
 */
public class YesNoParser {

    public enum YesNoAnswer {
        YES,
        NO,
        UNCLEAR
    }

    public static class YesNoResult {
        public YesNoAnswer status;
    }

    // strings.xml holds no yes/no words, so they are kept here, lower case like the speech.
    private static final String YES_WORDS = "yes|yeah|yep";
    private static final String NO_WORDS = "no|nope";

    /**
     * Each recognition candidate votes for yes and for no. An answer wins only with strictly more
     * votes than the other. Otherwise the first candidate decides, and UNCLEAR is the final
     * default, also for an empty list. Example: "yes", "yes please", "no" gives yes 2, no 1, so YES.
     */
    public static YesNoResult parse(final Context context, final ArrayList<String> voiceData) {

        if (DebugLog.debugLogging) {
            Logger.v("yesNoData: " + voiceData.size() + " : " + voiceData.toString());
        }

        final Locale locale = LocaleUtils.getLocale();
        String rawpass;

        int yesfound = 0;
        int nofound = 0;
        int firstfound = 0;
        String yesFirst = "";
        final long start = System.currentTimeMillis();

        YesNoResult result = new YesNoResult();

        Pattern patternMatchYes = Pattern.compile(".*\\b(" + YES_WORDS + ")\\b.*");
        Pattern patternMatchNo = Pattern.compile(".*\\b(" + NO_WORDS + ")\\b.*");

        for (ListIterator<String> it = voiceData.listIterator(); it.hasNext(); ) {
            rawpass = it.next().toString().toLowerCase(locale).trim();
            if (DebugLog.debugLogging) {
                Logger.d("rawpass: " + rawpass);
            }

            // Only the first candidate is kept for the tie-break below.
            if (firstfound == 0) {
                yesFirst = rawpass;
                firstfound = 1;
            }

            if (patternMatchYes.matcher(rawpass).matches()) {
                yesfound += 1;
            }
            if (patternMatchNo.matcher(rawpass).matches()) {
                nofound += 1;
            }
        }

        if (yesfound > nofound) {
            result.status = YesNoAnswer.YES;

        } else if (nofound > yesfound) {
            result.status = YesNoAnswer.NO;

        } else if (patternMatchYes.matcher(yesFirst).matches()) {
            result.status = YesNoAnswer.YES;

        } else if (patternMatchNo.matcher(yesFirst).matches()) {
            result.status = YesNoAnswer.NO;

        } else {
            if (DebugLog.debugLogging) {
                Logger.w("YesNoParser no answer");
            }
            result.status = YesNoAnswer.UNCLEAR;
        }

        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(YesNoParser.class.getSimpleName(), start);
        }

        return result;
    }
}
