/*
 * Answers a voice request for a feature that is turned off. It walks the transcripts and runs the
 * show-results matcher on each one, but nothing depends on the result. The reply is always the
 * disabled-feature message with code 1, whatever the input.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class DisabledFeatureCommand {

    public static BillingStatus handleDisabledFeature(Context c, ArrayList<String> voiceData, Locale locale) {

        if (DebugLog.debugLogging)
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

        long startTime = System.currentTimeMillis();
        BillingStatus bs = new BillingStatus();

        ListIterator<String> voiceListIterator;
        voiceListIterator = voiceData.listIterator();

        while (voiceListIterator.hasNext()) {
            // The loop still lowercases and logs every alternative, so debug output shows what was
            // heard even though the outcome is fixed.
            String rawpass = voiceListIterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging)
                Logger.debug("rawpass: " + rawpass);

            // the feature is disabled, so a match has no effect
            if (VoiceCommandMatcher.isShowResultsCommand(c, rawpass)) {
            }
        }
        // This runs for any input, including an empty list, because the loop never returns early.
        bs.message = c.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED);
        bs.code = 1;

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(DisabledFeatureCommand.class.getSimpleName(), startTime);
        return bs;
    }
}
