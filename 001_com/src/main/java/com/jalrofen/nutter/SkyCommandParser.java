/*
 * Extracts the name of a sky object from speech-recognition candidates and asks
 * IntentUtils.searchSkyMap to show it, returning a BillingStatus with a message and code. The loop
 * lowercases each candidate, keeps those that VoiceCommandMatcher.isSearchSkyCommand accepts,
 * strips command words, articles and object-type words, and stops at the first candidate with text
 * left. A result of exactly "universe" gets a fixed reply and launches nothing. A failed sky
 * search opens the store page for the sky map package, and no usable candidate yields the "didn't
 * understand" status.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class SkyCommandParser {

    /**
     * voiceData must not be empty, since the failure path reads voiceData.get(0).
     */
    public static BillingStatus parseSkyCommand(Context context, ArrayList<String> voiceData, Locale currentLocale) {

        if (DebugLog.debugLogging) {
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
        }

        long currentTimeMillis = System.currentTimeMillis();

        BillingStatus billingStatus = new BillingStatus();
        ListIterator<String> itr1 = voiceData.listIterator();
        String inputStrLower = null;
        // Null, not empty, marks "nothing found". The loop resets it to null after each accepted
        // candidate that strips down to nothing, so a later candidate can still win.
        String searchForAlpha = null;

        // Search through voice input
        while (itr1.hasNext()) {
            inputStrLower = itr1.next().toString().toLowerCase(currentLocale).trim();
            if (DebugLog.debugLogging) {
                Logger.debug("rawpass: " + inputStrLower);
            }

            if (VoiceCommandMatcher.isSearchSkyCommand(context, inputStrLower)) {

                // Replace SEARCH in main query
                searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH), "").trim();

                // Remove starting The
                if (searchForAlpha.startsWith("the ")) {
                    // Each leading-word check runs once in this fixed order, with FOR_ and "the "
                    // retried later. Text such as "google sky map mars" loses "google ", "sky "
                    // and "map " in turn, leaving "mars".
                    searchForAlpha = searchForAlpha.replaceFirst("the ", "").trim();
                }

                // Remove FOR
                if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                }

                // Remove starting The
                if (searchForAlpha.startsWith("the ")) {
                    searchForAlpha = searchForAlpha.replaceFirst("the ", "").trim();
                }

                // Remove "Google "
                if (searchForAlpha.startsWith("google ")) {
                    searchForAlpha = searchForAlpha.replaceFirst("google ", "").trim();
                }

                // Remove "Sky "
                if (searchForAlpha.startsWith("sky ")) {
                    searchForAlpha = searchForAlpha.replaceFirst("sky ", "").trim();
                }

                // Remove "Map "
                if (searchForAlpha.startsWith("map ")) {
                    // The test includes the space but the removal does not; trim then drops the
                    // leftover space.
                    searchForAlpha = searchForAlpha.replaceFirst("map", "").trim();
                }

                // Remove FOR again
                if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                }

                if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                }

                // Remove starting The again
                if (searchForAlpha.startsWith("the ")) {
                    searchForAlpha = searchForAlpha.replaceFirst("the ", "").trim();
                }

                // Remove starting "a "
                if (searchForAlpha.startsWith("a ")) {
                    searchForAlpha = searchForAlpha.replaceFirst("a ", "").trim();
                }

                // Remove the kind of sky object
                searchForAlpha = searchForAlpha.replaceFirst("planet", "").trim();
                searchForAlpha = searchForAlpha.replaceFirst("constellation ", "").trim();
                searchForAlpha = searchForAlpha.replaceFirst("star", "").trim();
                searchForAlpha = searchForAlpha.replaceFirst("galaxy", "").trim();
                searchForAlpha = searchForAlpha.replaceFirst("nebular", "").trim();

                // Remove "moon", unless it is the whole query
                if (!searchForAlpha.matches("moon")) {
                    // matches tests the whole string, so a query of just "moon" survives, while
                    // "full moon" becomes "full".
                    searchForAlpha = searchForAlpha.replaceFirst("moon", "").trim();
                }

                // Remove "sun", unless it is the whole query
                if (!searchForAlpha.matches("sun")) {
                    searchForAlpha = searchForAlpha.replaceFirst("sun", "").trim();
                }

                // Only a candidate with non-whitespace left ends the loop; otherwise the reset
                // below lets the next candidate try.
                if (!searchForAlpha.replaceAll("\\s", "").isEmpty()) {
                    searchForAlpha = searchForAlpha.trim();
                    break;
                }

                // Nothing left to search for in this candidate
                searchForAlpha = null;
            }
        }

        if (searchForAlpha != null) {
            // matches requires the whole query to be "universe"; this reply launches no intent.
            if (searchForAlpha.matches("universe")) {
                billingStatus.message = "Sorry, but your display isn't large enough to view the entire Universe. Please udate your device, or just look up in the air";
                billingStatus.code = 0;

                if (DebugLog.debugLogging) {
                    DebugLog.logElapsed(SkyCommandParser.class.getSimpleName(), currentTimeMillis);
                }

                return billingStatus;
            } else {
                // When searchSkyMap returns false, the user is sent to the Play Store listing for
                // the sky map package instead.
                if (IntentUtils.searchSkyMap(context, searchForAlpha)) {
                    billingStatus.message = "Searching for " + searchForAlpha;
                    billingStatus.code = 1;

                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(SkyCommandParser.class.getSimpleName(), currentTimeMillis);
                    }

                    return billingStatus;
                } else {
                    billingStatus.message = "You need to install Google Sky Map to use this feature";
                    billingStatus.code = 0;
                    IntentUtils.openPlayStore(context, "com.google.android.stardroid");

                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(SkyCommandParser.class.getSimpleName(), currentTimeMillis);
                    }

                    return billingStatus;
                }
            }
        }

        // Reached when no candidate passes isSearchSkyCommand or every accepted one strips to
        // whitespace. firstResult carries the first raw candidate, tagged 2.
        billingStatus.message = context.getString(R.string.SORRY_BUT_I_DIDNT_UNDERSTAND_WHAT_YOU_WERE_TRYING_TO_SEARCH_FOR);
        billingStatus.firstResult = new Pair<Integer, String>(2, voiceData.get(0));
        billingStatus.code = 1;

        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(SkyCommandParser.class.getSimpleName(), currentTimeMillis);
        }

        return billingStatus;
    }
}
