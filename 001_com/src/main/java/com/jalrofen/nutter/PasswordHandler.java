/*
 * Checks a spoken developer password. A recognized password command containing the expected token
 * sets GlobalV's accepted flag, and the reply is read from that flag. Because the reply reads the
 * global flag rather than a result of this loop, a flag already set before this call also gives
 * the accepted reply.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;
import static com.jalrofen.nutter.DebugLog.logElapsed;

/**
 * PasswordHandler - Handles developer password verification
 */
public class PasswordHandler {

    public static CommandResult checkPassword(Context context, ArrayList<String> voiceData, Locale myLocale) {
        // Only sizes and lengths are logged here and in the loop, so the spoken phrases stay out
        // of the debug log.
        if (debugLogging) {Logger.info("voiceData: " + voiceData.size());}
        long executionStartTime = System.currentTimeMillis();
        CommandResult cr = new CommandResult();
        ListIterator<String> it = voiceData.listIterator();
        while (it.hasNext()) {
            String rawPass = it.next().toString().toLowerCase(myLocale).trim();
            if (debugLogging) {Logger.debug("rawpass length: " + rawPass.length());}
            if (VoiceCommandMatcher.isDeveloperPasswordCommand(context, rawPass)) {if (rawPass.contains("password_placeholder")) {GlobalV.setPasswordAccepted(true); break;}}
        }
        if (GlobalV.isPasswordAccepted()) {cr.message = context.getString(R.string.PASSWORD_ACCEPTED_THANK_YOU); cr.code = 0;}
        else {cr.message = context.getString(R.string.THAT_IS_NOT_THE_CORRECT_PASSWORD); cr.code = 1;}
        if (debugLogging) {logElapsed(PasswordHandler.class.getSimpleName(), executionStartTime);}
        return cr;
    }
}
