/*
 * Starts an eBay search from speech. The first recognized search-eBay phrase that still holds a
 * non-blank term after its prefixes are stripped is handed to IntentUtils.searchEbay, and the
 * reply reports success or failure. If no phrase yields a term, the reply says no item was
 * detected, with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;
import static com.jalrofen.nutter.DebugLog.logElapsed;

/**
 * EbaySearchHandler - Handles eBay search command
 */
public class EbaySearchHandler {

    public static CommandResult searchEbay(Context context, ArrayList<String> voiceData, Locale myLocale) {
        if (debugLogging) {Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());}
        long executionStartTime = System.currentTimeMillis();
        CommandResult cr = new CommandResult();
        ListIterator<String> it = voiceData.listIterator();
        while (it.hasNext()) {
            String rawPass = it.next().toString().toLowerCase(myLocale).trim();
            if (debugLogging) {Logger.debug("rawpass: " + rawPass);}
            if (VoiceCommandMatcher.isSearchEbayCommand(context, rawPass)) {
                String toEbay = rawPass.replaceFirst(context.getString(R.string.SEARCH_EBAY_), "").trim();
                // The optional lead-ins are checked in sequence on the already stripped text, so
                // more than one can be removed from the same term. Each check uses startsWith, but
                // the removal is a regex replaceFirst of the same resource string.
                if (toEbay.startsWith(context.getString(R.string.FOR_SOME_))) toEbay = toEbay.replaceFirst(context.getString(R.string.FOR_SOME_), "").trim();
                if (toEbay.startsWith(context.getString(R.string.FOR_A_))) toEbay = toEbay.replaceFirst(context.getString(R.string.FOR_A_), "").trim();
                if (toEbay.startsWith(context.getString(R.string.FOR_))) toEbay = toEbay.replaceFirst(context.getString(R.string.FOR_), "").trim();
                if (toEbay.startsWith(context.getString(R.string.NUMERIC_4_))) toEbay = toEbay.replaceFirst(context.getString(R.string.NUMERIC_4_), "");
                // Runs of spaces left by the removals collapse to one, so "red  shoes" becomes
                // "red shoes".
                String ebaySearchTerm = toEbay.trim().replaceAll(" +", " ");
                if (!ebaySearchTerm.replaceAll("\\s", "").isEmpty()) {
                    // The first usable term returns whether or not the launch works, and later
                    // phrases are not tried. On success cr.code is left as constructed.
                    if (IntentUtils.searchEbay(context, ebaySearchTerm)) {
                        cr.message = context.getString(R.string.SEARCHING_EBAY_FOR) + " " + ebaySearchTerm;
                        if (debugLogging) {logElapsed(EbaySearchHandler.class.getSimpleName(), executionStartTime);}
                    } else {
                        cr.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_PERFORMING_THAT_SEARCH);
                        cr.code = 1;
                        if (debugLogging) {logElapsed(EbaySearchHandler.class.getSimpleName(), executionStartTime);}
                    }
                    return cr;
                }
            }
        }
        cr.message = context.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_AN_ITEM_TO_SEARCH_FOR);
        cr.code = 1;
        if (debugLogging) {logElapsed(EbaySearchHandler.class.getSimpleName(), executionStartTime);}
        return cr;
    }
}
