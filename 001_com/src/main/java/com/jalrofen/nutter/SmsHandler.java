package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;
import static com.jalrofen.nutter.DebugLog.logElapsed;

/**
 * SmsHandler - Handles starting guided SMS flow
 */
public class SmsHandler {

    /**
     * Copies the contact lookup's reply and code. Only code 0 starts the guided SMS flow.
     */
    public static CommandResult handleSms(Context context, ArrayList<String> voiceData, Locale myLocale) {
        if (debugLogging) {Logger.info("HandlerSMS voiceData: " + voiceData.size() + " : " + voiceData.toString());}
        long executionStartTime = System.currentTimeMillis();
        CommandResult cr = new CommandResult();
        ContactLookup.ContactResult routed = ContactLookup.emailContact(context, voiceData, myLocale);
        cr.message = routed.response;
        cr.code = routed.errorCode;
        if (cr.code == 0) {
            // On success, start the guided SMS flow at step 1
            cr.active = true;
            // Any other code leaves the SMS globals unchanged.
            GlobalV.setSmsEnabled(true);
            GlobalV.setSmsActive(true);
            GlobalV.setEmailStage(1);
            // The sender is taken from the preferred SMS app in the stored preferences.
            GlobalV.setSmsSender(Preferences.getPreferredSmsApp(context));
        }
        if (debugLogging) {logElapsed(SmsHandler.class.getSimpleName(), executionStartTime);}
        return cr;
    }
}
