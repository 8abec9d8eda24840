/*
 * Always answers that the feature is disabled, with code 1. The loop only logs each phrase and
 * runs the show-results check, whose result is ignored, so the input never changes the reply.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;
import static com.jalrofen.nutter.DebugLog.logElapsed;

/**
 * DisabledFeatureHandler - Handles disabled features
 */
public class DisabledFeatureHandler {

    public static CommandResult handleDisabledFeature(Context context, ArrayList<String> voiceData, Locale myLocale) {
        if (debugLogging) {Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());}
        long executionStartTime = System.currentTimeMillis();
        CommandResult cr = new CommandResult();
        ListIterator<String> it = voiceData.listIterator();
        while (it.hasNext()) {
            String rawPass = it.next().toString().toLowerCase(myLocale).trim();
            if (debugLogging) {Logger.debug("rawpass: " + rawPass);}
            // Any work done inside isShowResultsCommand still happens for each phrase, but a match
            // changes neither the message nor the code.
            if (VoiceCommandMatcher.isShowResultsCommand(context, rawPass)) {
                // Feature is disabled; a match has no effect
            }
        }
        cr.message = context.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED);
        cr.code = 1;
        if (debugLogging) {logElapsed(DisabledFeatureHandler.class.getSimpleName(), executionStartTime);}
        return cr;
    }
}
