/*
 * Defines a spoken word by scanning the first five recognized phrases for a define command,
 * stripping the define prefix and looking up the rest through DictionaryLookup. The first lookup
 * that returns a usable term and definition becomes the reply, joined as term, full stop,
 * definition, with code 0. Otherwise the not-found message is returned with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;
import static com.jalrofen.nutter.DebugLog.logElapsed;

/**
 * DefineHandler - Handles define word command
 */
public class DefineHandler {

    public static CommandResult define(Context context, ArrayList<String> voiceData, Locale myLocale) {
        if (debugLogging) {Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());}
        long executionStartTime = System.currentTimeMillis();
        CommandResult cr = new CommandResult();
        ListIterator<String> it = voiceData.listIterator();
        boolean definePassFound = false;
        while (it.hasNext()) {
            String rawPass = it.next().toString().toLowerCase(myLocale).trim();
            // nextIndex after next() is the 1-based position of the phrase just read. The fifth
            // phrase gives 5 and is still checked, while the sixth gives 6 and stops the loop.
            int rawpass = it.nextIndex();
            if (debugLogging) {Logger.debug("rawpass: " + rawpass + " : " + rawPass);}
            if (rawpass <= 5) {
                if (VoiceCommandMatcher.isDefineCommand(context, rawPass)) {
                    String wordToDefine = rawPass.replaceFirst(context.getString(R.string.DEFINE_), "");
                    if (!wordToDefine.trim().isEmpty()) {
                        wordToDefine = wordToDefine.trim();
                        Pair<String, String> defineWord = DictionaryLookup.lookup(wordToDefine);
                        // matches needs the whole definition to equal "error", so a definition
                        // that merely contains that word still counts as a hit.
                        if (defineWord != null && defineWord.first != null && defineWord.second != null && !defineWord.second.matches("error")) {
                            String fullMessage = defineWord.first + ". " + defineWord.second;
                            cr.message = fullMessage;
                            cr.code = 0;
                            definePassFound = true;
                            if (debugLogging) {logElapsed(DefineHandler.class.getSimpleName(), executionStartTime);}
                            break;
                        }
                    }
                }
            } else {
                if (debugLogging) {Logger.debug("breaking definition loop " + rawpass);}
                break;
            }
        }
        if (!definePassFound) {
            cr.message = context.getString(R.string.SORRY_BUT_COULDNT_FIND_A_DEFINITION_FOR_THAT_WORD);
            cr.code = 1;
            if (debugLogging) {logElapsed(DefineHandler.class.getSimpleName(), executionStartTime);}
        }
        return cr;
    }
}
