/*
 * Handles a spoken request to set the name the app uses for the user. It scans the recognizer's
 * alternative transcripts in order and stops at the first one that is a call-me command with a
 * non-blank name. That name is saved to preferences and echoed back in the reply, with code 0. If
 * no alternative qualifies, it returns an error message with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class CallMeNameCommand {

    public static BillingStatus setUserName(Context c, ArrayList<String> voiceData, Locale locale) {
        if (DebugLog.debugLogging)
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

        long startTime = System.currentTimeMillis();
        BillingStatus bs = new BillingStatus();

        ListIterator<String> voiceListIterator;
        voiceListIterator = voiceData.listIterator();

        while (voiceListIterator.hasNext()) {
            // Each alternative is lowercased with the caller's locale and trimmed, so command
            // matching and name extraction see normalized text.
            String rawpass = voiceListIterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging)
                Logger.debug("rawpass: " + rawpass);

            if (VoiceCommandMatcher.isCallMeCommand(c, rawpass)){
                boolean foulLanguage = false;
                // Only the first occurrence of the call-me prefix is removed, so a name that
                // repeats the phrase keeps its later copy. replaceFirst reads the resource string
                // as a regex.
                String rawpassName = rawpass.replaceFirst(c.getString(R.string.CALL_ME_), "").trim();

                // Whitespace-only remainders such as "   " count as no name, and the loop moves on
                // to the next alternative instead of saving a blank name.
                if (!rawpassName.replaceAll("\\s", "").isEmpty()) {

                    foulLanguage = ProfanityFilter.containsProfanity(c, rawpassName);

                    // A name flagged by the profanity filter changes only the wording of the
                    // reply; it is still saved below.
                    if (!foulLanguage) {
                        bs.message = c.getString(R.string.OK) + " " + rawpassName;
                    } else {
                        bs.message = c.getString(R.string.I_REALLY_DONT_THINK_I_SHOULD_BUT_YOURE_THE_BOSS) + " " + rawpassName;
                    }

                    Preferences.setUserName(c, rawpassName, true);
                    // Clearing the stored pronunciation when the name changes keeps an older
                    // name's pronunciation from being applied to the new one.
                    Preferences.setUserNamePronunciation(c, "", false);


                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(CallMeNameCommand.class.getSimpleName(), startTime);
                    bs.code = 0;

                    return bs;

                }
            }
        }
        // Reached when the list is empty, no alternative is a call-me command, or every match had
        // a blank name.
        bs.message = c.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_A_NAME_TO_CALL_YOU);
        bs.code = 1;

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(CallMeNameCommand.class.getSimpleName(), startTime);
        return bs;
    }
}
