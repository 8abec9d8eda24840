package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class RememberContent {

    /**
     * Scans speech results in order. The first remember command with non-blank content sets the
     * reply and stops the scan. When no result is a remember command, params is returned as
     * constructed.
     */
    public static CommandResult rememberContent(Context context, ArrayList<String> voiceData, Locale locale) {

        if (DebugLog.debugLogging == true) {
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
        }

        long startTime = System.currentTimeMillis();

        CommandResult params = new CommandResult();
        String extractedItem;

        //Scan speech results
        ListIterator<String> iterator = voiceData.listIterator();

        // scan the voiceData results for items we can find
        while (iterator.hasNext()) {
            // convert to a string, make sure it is lower case
            String passedItem = iterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging == true) {
                Logger.debug("rawpass: " + passedItem);
            }

            if (VoiceCommandMatcher.isRememberCommand(context, passedItem)) {

                // Only the first occurrence of the resource text is removed, and it is read as a
                // regular expression.
                extractedItem = passedItem.replaceFirst(context.getString(R.string.REMEMBER_THIS_), "");

                if (!extractedItem.replaceAll("\\s", "").isEmpty()) {
                    // Both results carry the same trimmed text, under keys 2 and 0.
                    params.firstResult = new Pair<>(2, extractedItem.trim());
                    params.message = context.getString(R.string.IVE_REMEMBERED_THAT_ITS_COPIED_TO_THE_CLIPBOARD_FOR_YOU);
                    params.secondResult = new Pair<>(0, extractedItem.trim());
                    params.code = 0;

                    // its been found, no further processing needed
                    break;
                } else {
                    // An empty remember command does not end the scan, so a later result with
                    // content still replaces this message and code.
                    params.message = context.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_ANY_CONTENT_TO_REMEMBER);
                    params.code = 1;
                }
            }
        }

        if (DebugLog.debugLogging == true) {
            String tag = RememberContent.class.getSimpleName();
            DebugLog.logElapsed(tag, startTime);
        }

        return params;
    }

}
